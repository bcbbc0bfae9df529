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
    val today = localDay()

    calendar.timeInMillis = date.time
    val day = localDay()

    // Counts calendar days in the device's time zone, across years too. Example: 31 December
    // seen on 1 January gives 1. Earlier dates give positive values.
    return (today - day).toInt()
}

/**
 * Days since the epoch of the calendar's local date.
 */
private fun localDay(): Long = (calendar.timeInMillis + calendar.get(Calendar.ZONE_OFFSET) +
        calendar.get(Calendar.DST_OFFSET)).floorDiv(24 * 60 * 60 * 1000L)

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
