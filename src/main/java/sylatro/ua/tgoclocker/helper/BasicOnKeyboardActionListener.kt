/*
 * Turns taps on a soft KeyboardView into key-down events sent through the activity after focusing
 * the given EditText; every other keyboard callback does nothing.
 */
package sylatro.ua.tgoclocker.helper

import android.app.Activity
import android.inputmethodservice.KeyboardView
import android.view.KeyEvent
import android.widget.EditText

/**
 * Basic implementation of the [OnKeyboardActionListener] interface to make calls to the [mTargetActivity].
 */

class BasicOnKeyboardActionListener(private val mTargetActivity: Activity, private val view: EditText) : KeyboardView.OnKeyboardActionListener {

    override fun onKey(primaryCode: Int, keyCodes: IntArray) {
        // Focus comes first so the activity delivers the dispatched event to this field.
        view.requestFocus()
        val eventTime = System.currentTimeMillis()
        // The key's primaryCode is used directly as the Android key code, and only ACTION_DOWN is
        // sent.
        val event = KeyEvent(eventTime, eventTime, KeyEvent.ACTION_DOWN, primaryCode, 0, 0, 0, 0, KeyEvent.FLAG_SOFT_KEYBOARD or KeyEvent.FLAG_KEEP_TOUCH_MODE)
        mTargetActivity.dispatchKeyEvent(event)
    }

    override fun onPress(primaryCode: Int) {

    }

    override fun onRelease(primaryCode: Int) {

    }

    override fun onText(text: CharSequence) {

    }

    override fun swipeDown() {

    }

    override fun swipeLeft() {

    }

    override fun swipeRight() {

    }

    override fun swipeUp() {

    }

}
