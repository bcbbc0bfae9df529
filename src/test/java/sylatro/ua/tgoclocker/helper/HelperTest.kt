/*
 * Unit tests for the helper package: storing the user and pins in preferences, the date
 * formatters, the day-relative formatter and two custom views. The views are measured or drawn
 * directly, without an activity. The overlay test uses native graphics mode so that drawn pixels
 * can be read back.
 */
package sylatro.ua.tgoclocker.helper

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.RectF
import android.view.View.MeasureSpec
import org.robolectric.RuntimeEnvironment
import java.util.Calendar
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import sylatro.ua.tgoclocker.network.response.User

@RunWith(RobolectricTestRunner::class)
class HelperTest {
    private val context = RuntimeEnvironment.getApplication()

    @Test
    fun prefManagerLoadsWhatWasSavedAndLaterPinsReplace() {
        val user = User(token = "t", fullName = "Ann Lee", permissions = arrayListOf("clock"))
        PrefManager.saveUser(context, user)
        assertEquals(user, PrefManager.loadUser(context))

        PrefManager.savePins(context, hashSetOf("1", "2"))
        // The second save replaces the stored set instead of adding to it.
        PrefManager.savePins(context, hashSetOf("3"))
        assertEquals(hashSetOf("3"), PrefManager.loadPins(context))
    }

    @Test
    fun formattersUseEnglishPatterns() {
        // Seconds and milliseconds are zeroed, so the round trip through a pattern with no seconds
        // gives an equal Date.
        val date = Calendar.getInstance().apply { set(2024, Calendar.MARCH, 5, 14, 7, 0); set(Calendar.MILLISECOND, 0) }.time
        assertEquals("14:07", Formatter.Time.format(date))
        assertEquals("05 March 2024", Formatter.Date.format(date))
        assertEquals("14:07, 05 March 2024", Formatter.TimeDate.format(date))
        assertEquals(date, Formatter.TimeDate.parse("14:07, 05 March 2024"))
        // 90061000 ms is 25 h 1 min 1 s (90000 + 60 + 1 seconds), and the hours do not wrap at 24.
        assertEquals("25:01:01", Formatter.Elapsed.format(90061000L))
    }

    @Test
    fun relativeSaysTodayAndYesterdayOnlyForThoseDays() {
        val relative = Formatter.Relative(context)
        fun daysAgo(field: Int, amount: Int) = Calendar.getInstance().apply { add(field, -amount) }.time
        val now = daysAgo(Calendar.DATE, 0)
        val yesterday = daysAgo(Calendar.DATE, 1)
        val yearAgo = daysAgo(Calendar.YEAR, 1)
        assertEquals(Formatter.Time.format(now) + ", Today", relative.format(now))
        assertEquals(Formatter.Time.format(yesterday) + ", Yesterday", relative.format(yesterday))
        // Dates older than yesterday fall back to the full time-and-date form.
        assertEquals(Formatter.TimeDate.format(yearAgo), relative.format(yearAgo))
        assertEquals(366, getDaysFromToday(daysAgo(Calendar.DATE, 366)))
    }

    @Test
    fun textureViewKeepsItsRatioWithinTheSpace() {
        val view = AutoFitTextureView(context)
        view.setAspectRatio(3, 4)
        val exactly = { size: Int -> MeasureSpec.makeMeasureSpec(size, MeasureSpec.EXACTLY) }
        view.measure(exactly(1080), exactly(1920))
        // With the width fixed at 1080, the 3:4 ratio gives a height of 1080 × 4 / 3 = 1440, which
        // fits within 1920.
        assertEquals(1080 to 1440, view.measuredWidth to view.measuredHeight)
        view.measure(exactly(1080), exactly(1000))
        // With only 1000 of height, the height limits the size, so the width becomes 1000 × 3 / 4
        // = 750.
        assertEquals(750 to 1000, view.measuredWidth to view.measuredHeight)
        assertThrows(IllegalArgumentException::class.java) { view.setAspectRatio(-3, 4) }
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun overlayVeilsAllButTheHole() {
        val view = OverlayWithHoleImageView(context, Robolectric.buildAttributeSet().build())
        view.layout(0, 0, 100, 100)
        view.setCircle(RectF(25f, 25f, 75f, 75f), 25)
        val bitmap = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        // Outside the circle the veil has alpha 0x66, and at the centre it is cleared to 0.
        assertEquals(0x66, Color.alpha(bitmap.getPixel(5, 5)))
        assertEquals(0, Color.alpha(bitmap.getPixel(50, 50)))
        // (27,27) lies inside the 25–75 square but about 32.5 from the centre (50,50), which is
        // beyond the radius of 25, so it stays veiled.
        assertEquals(0x66, Color.alpha(bitmap.getPixel(27, 27)))
    }
}
