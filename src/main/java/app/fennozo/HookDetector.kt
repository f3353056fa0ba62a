package app.fennozo

import android.app.ActivityManager
import android.content.Context
import android.os.Process

import java.io.BufferedReader
import java.io.File
import java.io.FileInputStream
import java.io.IOException
import java.io.InputStreamReader
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.Socket
import java.util.Locale

import kotlin.system.exitProcess

/**
 * Detection de Xposed/Substrate/Frida dans le processus courant.
 *
 *  - `/proc/<pid>/maps` : recherche de `XposedBridge.jar`/`frida`/`LIBFRIDA` parmi les lignes `.so`/`.jar`
 *  - `ps` + `ActivityManager` : recherche de processus Frida/daemon
 *  - port Frida par defaut `27042` sur `127.0.0.1`
 *  - arret du processus quand la pile d'appels contient des frames de hook
 */
object HookDetector {

    /**
     * Termine le processus courant quand la pile d'appels contient une frame
     * Substrate/Xposed, ou une seconde frame `ZygoteInit`.
     */
    private fun killIfHookDetected() {
        try {
            // Throwing and catching here captures the current call stack, whose frames are then
            // checked for hook classes.
            throw Exception()
        } catch (e: Exception) {
            var i = 0
            for (st in e.stackTrace) {
                if (st.className == "com.android.internal.os.ZygoteInit") {
                    // Only a second ZygoteInit frame in the same stack ends the process; the first
                    // just raises i to 1.
                    if (i + 1 == 2) {
                        Process.killProcess(Process.myPid())
                        exitProcess(0)
                    }
                    i++
                }
                if (st.className == "com.saurik.substrate.MS\$2" && st.methodName == "invoked") {
                    Process.killProcess(Process.myPid())
                }
                if (st.className == "de.robv.android.xposed.XposedBridge" && st.methodName == "main") {
                    Process.killProcess(Process.myPid())
                }
                if (st.className == "de.robv.android.xposed.XposedBridge" && st.methodName == "handleHookedMethod") {
                    Process.killProcess(Process.myPid())
                }
            }
        }
    }

    /** Scanne les lignes `.so`/`.jar` de `/proc/<pid>/maps` pour des artefacts
     *  connus de hook (XposedBridge.jar, frida, LIBFRIDA). */
    fun hasHookInMaps(): Boolean {
        // The stack check runs first, so a hooked call path ends the process before the maps file
        // is read.
        killIfHookDetected()
        val libs = mutableSetOf<String>("")
        val mapsFilename = "/proc/" + Process.myPid() + "/maps"
        val mapsFile = File(mapsFilename)
        var n = 0
        var path: String? = null
        try {
            val br = BufferedReader(
                InputStreamReader(
                    FileInputStream(mapsFile),
                    Charsets.UTF_8,
                ),
                8 * 1024,
            )
            br.forEachLine { line ->
                if (line.endsWith(".so") || line.endsWith(".jar")) {
                    n = line.indexOf(" ")
                    // Everything after the first space is kept, so "7f00-7f10 r-xp 00000000 fd:00
                    // 12 /system/lib/libx.so" stores "r-xp 00000000 fd:00 12 /system/lib/libx.so",
                    // and the contains checks still see the path.
                    path = line.substring(n + 1)
                    // A set keeps one entry per distinct remainder, however many regions map the
                    // same file.
                    libs.add(path!!)
                }
            }
            for (lib in libs) {
                if (lib.contains("XposedBridge.jar")) return true
                if (lib.contains("frida") || lib.contains("LIBFRIDA")) return true
            }
        } catch (e: Exception) {
            // erreurs de lecture ignorees : aucun hook signale
        }
        return false
    }

    /** Cherche des processus Frida/daemon parmi les processus de l'appli, puis
     *  `frida` dans la sortie de la commande `ps`. */
    fun isFridaRunning(context: Context): Boolean {
        val output: String
        try {
            val proc = Runtime.getRuntime().exec("ps")
            val reader = BufferedReader(
                InputStreamReader(
                    proc.inputStream,
                    Charsets.UTF_8,
                ),
                8 * 1024,
            )
            output = try {
                reader.readText()
            } finally {
                reader.close()
                proc.destroy()
            }
        } catch (e: IOException) {
            e.printStackTrace()
            // A failed ps read returns false before the process list is checked.
            return false
        }

        val am = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        // A null process list returns false without consulting the ps output.
        val procs = am.runningAppProcesses ?: return false
        for (procInfo in procs) {
            // Both prefixes are matched ignoring case, so any process named "daemon..." also
            // counts.
            if (procInfo.processName.startsWith("frida", true) ||
                procInfo.processName.startsWith("daemon", true) ||
                procInfo.processName.lowercase(Locale.getDefault()).startsWith("com.frida")
            ) {
                return true
            }
        }
        // This match is case-sensitive.
        return output.contains("frida")
    }

    /** Sonde le port Frida par defaut 27042 sur `127.0.0.1`. */
    fun isFridaPortOpen(): Boolean {
        val fridaPort = 27042
        val address = InetAddress.getByName("127.0.0.1")
        val sock = Socket()
        return try {
            sock.connect(InetSocketAddress(address, fridaPort))
            true
        } catch (e: Exception) {
            false
        } finally {
            // The socket is closed whether the connect succeeded or threw.
            sock.close()
        }
    }
}
