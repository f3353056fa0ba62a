/*
 * A labelled text field with an underline, a clear icon and a helper or error line below it,
 * styled from XML attributes. The constructor inflates the layout, reads the attributes once,
 * wires the focus, text and editor-action listeners, and adds the inflated root as its child. All
 * visual state flows through applyErrorState. When hasError is set it paints the error colors and
 * text; otherwise it defers to applyFocusState, which picks the focused or unfocused look. Any
 * edit, focus change or clear resets hasError, so an error from setError lasts only until the next
 * such event.
 */
package com.prisalin.app.android.view.profile.input

import android.content.Context
import android.graphics.Typeface
import android.text.Editable
import android.text.InputFilter
import android.text.InputType
import android.text.TextWatcher
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.prisalin.app.android.R

class InputProfile @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0,
    defStyleRes: Int = 0
) : FrameLayout(context, attrs, defStyle) {

    var targetFragment: Fragment? = null
    private var focusedColor: Int = -1
    private var unfocusedColor: Int = -1
    private var errorColor: Int = -1
    private var hint: String = ""
    private var focusedHint: String? = ""
    private var helperText: String? = ""
    private var name: String = ""
    private var errorIconColor: Int = -1
    private var iconColor: Int = -1
    private var hasError: Boolean = false
    private var hasFocus: Boolean = false
    private var inputType: Int = -1
    private var imeNextAction: (() -> Unit)? = null
    private var imeDoneAction: (() -> Unit)? = null
    private var maxLength = -1
    private var holderClickListener: ((View) -> Unit)? = null
    /**
     * These view fields are assigned from the inflated root in init, before that root is added as
     * a child.
     */
    internal var editText: EditText
    private var imageView: ImageView
    private var textViewName: TextView
    private var textViewError: TextView
    private var view: View
    private var errorText: String = ""

    fun getEditText(): EditText = findViewById(R.id.edit_text_profile_input)

    /**
     * Reads and writes use findViewById on this layout, which finds the same EditText once init
     * has added the root. Setting a value also fixes the text size at 16sp and, through the
     * TextWatcher, clears any error.
     */
    var value: String
        get() = findViewById<EditText>(R.id.edit_text_profile_input).text.toString()
        set(value) = findViewById<EditText>(R.id.edit_text_profile_input).run {
            setText(value); setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
        }

    /**
     * Assigns IME_ACTION_NEXT, replacing any imeOptions set by setOnDoneAction. The callback runs
     * from the editor-action listener wired in init.
     */
    fun setOnNextAction(nextFocus: () -> Unit) {
        editText.imeOptions = EditorInfo.IME_ACTION_NEXT
        imeNextAction = nextFocus
    }

    fun setOnDoneAction(done: () -> Unit) {
        editText.imeOptions = EditorInfo.IME_ACTION_DONE
        imeDoneAction = done
    }

    /**
     * The error shows at once but is cleared by the next text change or focus change.
     */
    fun setError(error: String) {
        errorText = error
        hasError = true
        applyErrorState()
    }

    /**
     * The same listener is attached to both the text field and the name label.
     */
    fun setHolderClickListener(clickListener: (View) -> Unit) {
        holderClickListener = clickListener
        editText.setOnClickListener { clickListener(it) }
        textViewName.setOnClickListener { clickListener(it) }
    }

    fun setName(name: String) {
        textViewName.text = name
    }

    fun setTypeFace(typeface: Typeface) {
        editText.typeface = typeface
        textViewError.typeface = typeface
        textViewName.typeface = typeface
    }

    init {
        // Inflated with attachToRoot false so the children can be looked up on root; root itself
        // is added with addView further down.
        val root = LayoutInflater.from(context).inflate(R.layout.view_input_profile, this, false)
        editText = root.findViewById(R.id.edit_text_profile_input)
        imageView = root.findViewById(R.id.image_view_profile_input)
        textViewName = root.findViewById(R.id.text_view_profile_input)
        textViewError = root.findViewById<TextView>(R.id.text_view_profile_input_under)
        view = root.findViewById(R.id.view_profile_input)
        root.apply {
            // Without attrs, every field keeps its default: -1 for colors, inputType and
            // maxLength, and an empty hint and name.
            attrs?.let {
                val typedArray = context.obtainStyledAttributes(it, R.styleable.InputProfile)
                focusedColor = typedArray.getColor(R.styleable.InputProfile_ip_focusedColor, -1)
                unfocusedColor = typedArray.getColor(R.styleable.InputProfile_ip_unfocusedColor, -1)
                errorColor = typedArray.getColor(R.styleable.InputProfile_ip_errorColor, -1)
                hint = typedArray.getString(R.styleable.InputProfile_ip_Hint).orEmpty()
                focusedHint = typedArray.getString(R.styleable.InputProfile_ip_FocusedHint)
                helperText = typedArray.getString(R.styleable.InputProfile_ip_HelperText)
                errorIconColor = typedArray.getColor(R.styleable.InputProfile_ip_errorIconColor, -1)
                iconColor = typedArray.getColor(R.styleable.InputProfile_ip_iconColor, -1)
                name = typedArray.getString(R.styleable.InputProfile_ip_Name).orEmpty()
                inputType = typedArray.getInt(R.styleable.InputProfile_ip_inputType, -1)
                maxLength = typedArray.getInt(R.styleable.InputProfile_ip_maxLength, -1)
                // The TypedArray must be recycled once its values are copied out.
                typedArray.recycle()
            }

            // Both focus gain and focus loss clear hasError before redrawing.
            editText.onFocusChangeListener =
                View.OnFocusChangeListener { _, hasFocus -> if (hasFocus) onFocusGained() else onInputFocusLost() }
            imageView.setOnClickListener { clearText() }
            editText.addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(s: Editable?) {
                    hasError = false
                    applyErrorState()
                }

                override fun beforeTextChanged(
                    s: CharSequence?,
                    start: Int,
                    count: Int,
                    after: Int
                ) {
                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            })
            // Removes the EditText's own background so only the underline view marks the field.
            editText.setBackgroundResource(0)
            editText.hint = hint
            textViewName.text = name
            imageView.setImageResource(R.drawable.ic_clear)
            imageView.visibility = View.GONE
            textViewError.visibility = View.GONE
            // Posted so it runs after the constructor returns. For other input types, the
            // attribute is OR-ed into the inputType from the layout. The phone check looks at the
            // layout's value before that OR and switches to start gravity.
            root.post {
                // A datetime input only takes clicks, not typing.
                if (inputType == InputType.TYPE_CLASS_DATETIME) {
                    editText.isFocusable = false
                    // Kept enabled so clicks still reach the holder click listener.
                    editText.isEnabled = true
                } else if (inputType != -1) {
                    if (editText.inputType == InputType.TYPE_CLASS_PHONE) {
                        editText.gravity = Gravity.START
                    }
                    editText.inputType = editText.inputType or inputType
                }
            }
            // Returning true consumes NEXT and DONE even when no callback is set; any other action
            // falls through to default handling.
            editText.setOnEditorActionListener { _, actionId, _ ->
                when (actionId) {
                    EditorInfo.IME_ACTION_NEXT -> {
                        imeNextAction?.invoke()
                        true
                    }
                    EditorInfo.IME_ACTION_DONE -> {
                        imeDoneAction?.invoke()
                        true
                    }
                    else -> false
                }
            }
            // Here this is the inflated root, because the call sits inside root.apply.
            addView(this)
            // When maxLength is unset (-1), any existing filters are left untouched.
            applyMaxLength(maxLength)
        }
    }

    fun applyMaxLength(length: Int) {
        // The filter is only installed when the given length is positive; it replaces
        // any existing filters.
        if (length > 0) {
            editText.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(length))
        }
    }

    fun focusInput() {
        editText.requestFocus()
    }

    /**
     * The error look uses errorColor for the underline, label and message, and tints the clear
     * icon with errorIconColor without changing its visibility.
     */
    private fun applyErrorState() {
        if (hasError) {
            view.setBackgroundColor(errorColor)
            textViewError.setTextColor(errorColor)
            textViewName.setTextColor(errorColor)
            imageView.setColorFilter(errorIconColor)
            textViewError.text = errorText
            textViewError.visibility = View.VISIBLE
            view.visibility = View.VISIBLE
        } else {
            applyFocusState()
        }
    }

    private fun applyFocusState() {
        // This is reached only with hasError false, so the unfocused branch fully resets the look:
        // original hint, hidden underline, hidden helper text and hidden clear icon.
        if (!hasFocus || hasError) {
            if (!hasError) {
                editText.hint = hint
                view.visibility = View.GONE
                view.setBackgroundColor(unfocusedColor)
                textViewName.setTextColor(unfocusedColor)
                textViewError.visibility = View.GONE
                imageView.visibility = View.GONE
            }
        } else {
            view.setBackgroundColor(focusedColor)
            view.visibility = View.VISIBLE
            textViewError.setTextColor(focusedColor)
            textViewName.setTextColor(focusedColor)
            updateClearIcon()
            textViewError.text = helperText
            textViewError.visibility = View.VISIBLE
            // The clear icon shows only when there is text. focusedHint may be null when its
            // attribute was not set.
            imageView.visibility = if (editText.text.isEmpty()) View.GONE else View.VISIBLE
            editText.hint = focusedHint
        }
    }

    /**
     * The icon is enabled only for non-empty text; both cases tint it with iconColor.
     */
    private fun updateClearIcon() {
        if (editText.text.isEmpty()) {
            imageView.isEnabled = false
            imageView.setColorFilter(iconColor)
        } else {
            imageView.isEnabled = true
            imageView.setColorFilter(iconColor)
        }
    }

    private fun onFocusGained() {
        hasFocus = true
        hasError = false
        applyErrorState()
    }

    private fun onInputFocusLost() {
        hasFocus = false
        hasError = false
        applyErrorState()
    }

    /**
     * setText("") fires the TextWatcher, which clears the error. The redraw that follows hides the
     * clear icon while focused, since the field is now empty.
     */
    private fun clearText() {
        editText.setText("")
        applyErrorState()
    }
}
