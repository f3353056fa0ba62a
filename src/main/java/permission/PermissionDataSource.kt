package permission

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import com.prisalin.app.android.domain.usecase.permission.PermissionState
import io.reactivex.Single
import io.reactivex.subjects.PublishSubject

/** Asks the system for one permission: the state it ends in once the user has answered. */
interface PermissionDataSource {
    fun execute(param: Unit): Single<PermissionState>
}

/**
 * Asks for [permission] from the application's [context]: a permission already held is granted at
 * once; otherwise [PermissionRequestActivity] shows the system's prompt and hands on its answer.
 */
class PermissionDataSourceImpl(private val permission: String, private val context: Context) : PermissionDataSource {
    override fun execute(param: Unit): Single<PermissionState> = Single.defer {
        if (ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED) {
            Single.just(PermissionState.GRANTED)
        } else {
            PermissionRequestActivity.answers.filter { it.first == permission }.map { it.second }.firstOrError()
                .doOnSubscribe {
                    context.startActivity(
                        Intent(context, PermissionRequestActivity::class.java)
                            .putExtra(PermissionRequestActivity.EXTRA_PERMISSION, permission)
                            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    )
                }
        }
    }
}

/**
 * The system's permission prompt for one permission (the intent's [EXTRA_PERMISSION]): its answer
 * goes to [answers] as granted, refused, or refused for good (the system no longer asks), then the
 * activity ends.
 */
class PermissionRequestActivity : Activity() {
    private val permission: String get() = intent.getStringExtra(EXTRA_PERMISSION).orEmpty()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState == null) ActivityCompat.requestPermissions(this, arrayOf(permission), REQUEST_CODE)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        val state = when {
            ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED -> PermissionState.GRANTED
            ActivityCompat.shouldShowRequestPermissionRationale(this, permission) -> PermissionState.DENIED
            else -> PermissionState.DENIED_NOT_SHOWN
        }
        answers.onNext(permission to state)
        finish()
    }

    companion object {
        const val EXTRA_PERMISSION = "permission"
        private const val REQUEST_CODE = 1
        val answers: PublishSubject<Pair<String, PermissionState>> = PublishSubject.create()
    }
}
