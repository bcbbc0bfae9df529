@file:JvmName("FormatterKt")

package sylatro.ua.tgoclocker.helper

import java.util.Calendar
import java.util.Date

/**
 * Calendar initializer
 */
private val calendar by lazy { Calendar.getInstance() }

/**
 * @return number of days between today and [date].
 */
fun getDaysFromToday(date: Date): Int {
    // The shared calendar is changed in place, so each field is read before the next reassignment.
    calendar.timeInMillis = System.currentTimeMillis()
    val today = calendar.get(Calendar.DAY_OF_YEAR)

    calendar.timeInMillis = date.time
    val day = calendar.get(Calendar.DAY_OF_YEAR)

    // Gives today's DAY_OF_YEAR minus the date's. Example: day 40 and day 38 give 2. Earlier dates
    // in the same year give positive values.
    return today - day
}

/**
 * @return true, if [date] belong to today
 */
fun isToday(date: Date): Boolean {
    return getDaysFromToday(date) == 0
}

/**
 * @return true, if [date] belong to yesterday
 */
fun isYesterday(date: Date): Boolean {
    return getDaysFromToday(date) == 1
}
