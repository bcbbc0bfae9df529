package sylatro.ua.tgoclocker.helper

import android.content.Context
import java.text.DateFormat
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import sylatro.ua.tgoclocker.R

sealed class Formatter {

    /**
     * Date format patterns
     */
    private object Pattern {
        /**
         * Locale.ENGLISH below means month names are always English, whatever the device locale.
         */
        const val TIME = "HH:mm"
        const val DATE = "dd MMMM yyyy"
        const val TIME_DATE = "HH:mm, dd MMMM yyyy"
    }

    /**
     * Formatter object for specified pattern [df].
     */
    abstract class WithFormatter(private val df: DateFormat) : Formatter() {

        override fun format(date: java.util.Date): String {
            return df.format(date)
        }

        @Throws(ParseException::class)
        override fun parse(source: String): java.util.Date {
            return df.parse(source)
        }

    }


    /**
     * Time formatter
     */
    object Time : WithFormatter(SimpleDateFormat(Pattern.TIME, Locale.ENGLISH))

    /**
     * Date formatter
     */
    object Date : WithFormatter(SimpleDateFormat(Pattern.DATE, Locale.ENGLISH))

    /**
     * Time + date formatter
     */
    object TimeDate : WithFormatter(SimpleDateFormat(Pattern.TIME_DATE, Locale.ENGLISH))

    /**
     * Relative formatter.
     *
     * If date belong to today, will show "[time], Today".
     * If date belong to yesterday, will show "[time], Yesterday".
     * In other case will use the same formatter as [TimeDate].
     */
    class Relative(context: Context) : Formatter() {
        private val today = context.getString(R.string.today)
        private val yesterday = context.getString(R.string.yesterday)

        /**
         * The check counts calendar days, through getDaysFromToday.
         */
        override fun format(date: java.util.Date): String {
            return when {
                isToday(date) -> Time.format(date) + ", " + today
                isYesterday(date) -> Time.format(date) + ", " + yesterday
                else -> TimeDate.format(date)
            }
        }

        @Throws(ParseException::class)
        override fun parse(source: String): java.util.Date {
            // Accepts only TimeDate text, so "12:00, Today" from format throws ParseException.
            return TimeDate.parse(source)
        }

    }

    /**
     * Elapsed duration formatter.
     *
     * Format shows a duration in milliseconds as hours, minutes and seconds; parse always returns the current timestamp.
     */
    object Elapsed : Formatter() {
        /**
         * Format template.
         */
        private const val TEMPLATE = "%02d:%02d:%02d" //ex. 01:13:02 => 1 hour 13 minutes and 2 seconds.

        /**
         * Millis in second.
         */
        private const val SECOND_MILLIS = 1000L
        /**
         * Millis in minute.
         */
        private const val MINUTE_MILLIS = 60 * SECOND_MILLIS
        /**
         * Millis in hour.
         */
        private const val HOUR_MILLIS = 60 * MINUTE_MILLIS
        /**
         * Millis in day.
         */
        private const val DAY_MILLIS = 24 * HOUR_MILLIS


        fun format(millis: Long): String {
            return when {
                // Negative durations show as "00:00:00".
                millis < 0L -> TEMPLATE.format(0, 0, 0)
                else -> {
                    val days = millis / DAY_MILLIS
                    val remainder = millis % DAY_MILLIS
                    val hours = remainder / HOUR_MILLIS
                    val minutes = (remainder % HOUR_MILLIS) / MINUTE_MILLIS
                    val seconds = (remainder % MINUTE_MILLIS) / SECOND_MILLIS

                    // Days are folded into hours, so hours can pass 23 and print as three or more
                    // digits. Example: 90061000 ms = 1 day 1 h 1 min 1 s, which prints "25:01:01".
                    val adjustedHours = if (days > 0) (hours + days * 24) else hours

                    TEMPLATE.format(adjustedHours, minutes, seconds)
                }
            }
        }

        override fun format(date: java.util.Date): String {
            // The timestamp is read as a duration, not a point in time.
            return format(date.time)
        }

        override fun parse(source: String): java.util.Date {
            // The source is ignored and the current time is returned.
            return java.util.Date()
        }

    }


    /**
     * Format date from [date] source.
     */
    abstract fun format(date: java.util.Date): String

    /**
     * Parse date from [source] string.
     */
    @Throws(ParseException::class)
    abstract fun parse(source: String): java.util.Date

}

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
