/*
 * An ImageView that, once setCircle is called, covers itself with a translucent white layer and
 * erases a rounded rectangle, so that area shows what lies behind the view.
 */
package sylatro.ua.tgoclocker.helper

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView

class OverlayWithHoleImageView(context: Context, attrs: AttributeSet) : ImageView(context, attrs) {
    private var circleRect: RectF? = null
    private var radius = 0

    init {
        // A software layer makes CLEAR erase to transparency within this view's own layer.
        setLayerType(View.LAYER_TYPE_SOFTWARE, null)
    }

    fun setCircle(rect: RectF, radius: Int) {
        circleRect = rect
        this.radius = radius
        // postInvalidate may be called from any thread; the redraw runs later on the UI thread.
        this.postInvalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (circleRect != null) {
            // Semi-transparent overlay over the whole view
            val paint = Paint(Paint.ANTI_ALIAS_FLAG)
            paint.color = Color.parseColor("#66FFFFFF")
            paint.style = Paint.Style.FILL
            canvas.drawPaint(paint)

            // Porter Duff mode is needed to have the circle be transparent
            paint.xfermode = PorterDuffXfermode(PorterDuff.Mode.CLEAR)
            // radius sets both corner radii, so a 200x200 rect with radius 100 gives a circle.
            circleRect?.let { canvas.drawRoundRect(it, radius.toFloat(), radius.toFloat(), paint) }
        }
    }
}
