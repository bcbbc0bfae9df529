package sylatro.ua.tgoclocker.activity

import androidx.appcompat.app.AppCompatActivity

/**
 * Opened by AuthActivity once the user is logged in and the pins are synced.
 */
class MainActivity : AppCompatActivity()
