/*
 * Builds and updates the on-screen widget for one ad control kind, chosen by the integer classId.
 * createView picks the widget class, resolveDefaultStyle picks the matching default style from
 * Assets, and applyStyle sets a text label or an embedded bitmap on the widget. The two
 * changePercentage overloads then push playback progress into whichever countdown widget was
 * built, using the view and style kept by the base IabElementWrapper. createView and
 * resolveDefaultStyle branch on the same style names, so one style string yields a widget and a
 * default style that match. The casts in applyStyle rely on the view having come from createView
 * with the same classId.
 */
package io.bidmachine.iab.utils;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import io.bidmachine.iab.vast.view.CircleCountdownView;
import io.bidmachine.iab.vast.view.IabTextView;
import io.bidmachine.iab.vast.view.LinearCountdownView;
import io.bidmachine.iab.vast.view.TextCountdownView;

public final class IabCtaWrapper extends IabElementWrapper {

    // Selects which kind of element (CTA, close, countdown, loading, progress, repeat) this wrapper handles
    public final int classId;

    /**
     * The click listener is handed to the base wrapper. classId is final, so the widget kind,
     * default style and styling branch stay fixed for the life of this wrapper.
     */
    public IabCtaWrapper(View.OnClickListener clickListener, int classId) {
        super(clickListener);
        this.classId = classId;
    }

    @Override
    public final View createView(Context context, IabElementStyle style) {
        // Any classId outside 0 to 4 falls to default and gets a CircleCountdownView, which is the
        // class that applyStyle's case 5 casts to.
        switch (classId) {
            case 0:
                return new IabTextView(context);
            case 1:
                return new CircleCountdownView(context);
            case 2:
                // Needs a non-null style, since its name is read without a check. Only the exact
                // name "text" gives a text countdown; any other name, null included, gives the
                // circle.
                if ("text".equals(style.style)) {
                    return new TextCountdownView(context);
                } else {
                    return new CircleCountdownView(context);
                }
            case 3:
                return new CircularProgressBar(context);
            case 4:
                // Both text names give a text view and both circular names give a circle. Any
                // other name falls through to the linear bar, the same three-way split that
                // resolveDefaultStyle uses for classId 4.
                if ("text".equals(style.style) || "text-reverse".equals(style.style)) {
                    return new TextCountdownView(context);
                } else if ("circular".equals(style.style) || "circular-reverse".equals(style.style)) {
                    return new CircleCountdownView(context);
                } else {
                    return new LinearCountdownView(context);
                }
            default:
                return new CircleCountdownView(context);
        }
    }

    @Override
    public final IabElementStyle resolveDefaultStyle(Context context, IabElementStyle anchorStyle) {
        // anchorStyle may be null. Cases 2, 4 and default check it before reading its name, and a
        // null anchor yields the plain default style for that kind.
        switch (classId) {
            case 0:
                return Assets.DEF_CTA_STYLE;
            case 1:
                return Assets.resolveDefCloseStyle(anchorStyle);
            case 2:
                if (anchorStyle != null && "text".equals(anchorStyle.style)) {
                    return Assets.DEF_TEXT_COUNT_DOWN_STYLE;
                } else {
                    return Assets.DEF_COUNT_DOWN_STYLE;
                }
            case 3:
                return Assets.DEF_LOADING_STYLE;
            case 4:
                if (anchorStyle != null) {
                    if ("text".equals(anchorStyle.style) || "text-reverse".equals(anchorStyle.style)) {
                        return Assets.DEF_TEXT_PROGRESS_STYLE;
                    } else if ("circular".equals(anchorStyle.style) || "circular-reverse".equals(anchorStyle.style)) {
                        return Assets.DEF_COUNT_DOWN_PROGRESS_STYLE;
                    }
                }
                return Assets.DEF_LINEAR_PROGRESS_STYLE;
            default:
                if (anchorStyle != null && "repeatfill".equals(anchorStyle.style)) {
                    // For "repeatfill", the base repeat style is combined through copyWith with an
                    // override whose only set field is fill = TRUE. Other names return the shared
                    // DEF_REPEAT_STYLE object itself.
                    IabElementStyle fill = new IabElementStyle();
                    fill.fill = Boolean.TRUE;
                    return Assets.DEF_REPEAT_STYLE.copyWith(fill);
                } else {
                    return Assets.DEF_REPEAT_STYLE;
                }
        }
    }

    @Override
    public void applyStyle(View view, IabElementStyle style) {
        // Only classIds 0, 1 and 5 are styled here; views of the other kinds are left as created.
        switch (classId) {
            // TextUtils.isEmpty treats null and "" alike, so missing content shows the fallback
            // label.
            case 0:
                ((IabTextView) view).setText(TextUtils.isEmpty(style.content) ? "Learn more" : style.content);
                break;
            case 1:
                CircleCountdownView circleView = (CircleCountdownView) view;
                // Names other than "skip" and "skipfill", null included, get the first embedded
                // bitmap; those two names get the second.
                if (!"skip".equals(style.style) && !"skipfill".equals(style.style)) {
                    circleView.setImage(Assets.getBitmapFromBase64("iVBORw0KGgoAAAANSUhEUgAAAJAAAACQCAYAAADnRuK4AAACY0lEQVR4Ae3aAWRbURTH4YNiKIqggKEYCiiKYQQABQAMARRBAVAADEEBUAAEAADBAMMwBADFADAURXYQoZdoOLie+338PQK4fnmJ5wUAAAAAAAAAAAAAAAAAAAAAAHACrnJ3uWVunpvFuM5zX3Pf99fz4KiL3HNu1+w195A7i3Gc5R5zb81ZvO0/b86CWe6ljafZZpBv4GXu9wdn8UtE761zuxP2sxrRBOLZnngWjznSbXs4g0Z0Sjztz9lFEPe5XT2iIeJp9y2IVW5Xj2iMeJotguYOVIlogHiazYO4ye3qEQ0VT/MfiPUAEZXjafYjDpjl/k41og7x/Ml9inf4MsWIOsSzzV0G40QkHhGJR0Ti6U9E4hGRePoTkXhEJJ7+RCQeEYmnPxGJR0TiqROReOpEJJ46EYmnTkTiqROReMpEJJ4CEYmnQETiKRGReEpEJJ4kIvH0JyLxiEg8/YlIPCIST38iEo+IxEP9ZbA+L6UhHhGJR0T9iUdE4hFRf+IRkXhE1It4RNQQz7bysFFE4rksPLEWkXj2RFQgHhGViUdEZeIRUZl4RFQmHhGViUdEZeIRkXjqRCQeEXUnHhGJR0T9iUdE4hFRf+IRkXhEJJ5uRCQeEYlHROM47x/PpCLa5M7igKf+8Uwuoodc4rp/PJOM6DU3i2DRP57JRjSPYNU/nslGtIxgOXA81YjuIpgPHk8loqtcYjNqPIWInuOAz7l/o8VTiOgldxENER2/Ez0N9vR1llsfOYt1bhZHMc8tc6vcIncd47rJ3edW++ttAAAAAAAAAAAAAAAAAAAAAAAAfOA/5Zwc/aYfb7AAAAAASUVORK5CYII="));
                } else {
                    circleView.setImage(Assets.getBitmapFromBase64("iVBORw0KGgoAAAANSUhEUgAAAJAAAACQCAYAAADnRuK4AAACoklEQVR4Ae3dAUScYRzH8eEQDiEMQxiGIQxhiGEIIQxhGEIIIQzDMAwhDMMQhiEMMIQhhABhCCGEEMLh9gMwi65nPau/z4cvAH784bx37z0AAAAAAAAAAAAAAAAAAAAAAAAAAAAAALiOx+llWkqzxXYtpMU0k/4x5tNBGv/RXpq/57v2/7JrNz1NQauVNErjKxql92lQcNdGasDTdJnG1+ggPS64ay89StzAlzSeoIv0puCu87ScJsRpGt+g3TRTcNdOGqZrYtzQSXpZcNdxep5aOKAJ2kpTBXY1fHBwQK0dprkCuxo+ODig1i7TesFdF2k1tXBAE/QjPSqwq+GDgwNq7SwtFdx1mhZTCwc0QZ/TsOCu7TSVHFCHfqX5gruO0pwD6tMovU2Dgrs20sAB9Wk/zdbZ5Xna+D90kVYK7jpPrxxQv76l6YK7dtK0A+rTSVq4v7s8TxvfkT6mQbFdo/QhDRxQnw7Tk4K7DtITB9Sny7RWcNdFWnNA/fqeHhbdNeOA+nSWFu1yQK19SsOCu7bT0AF1fO5klwNqaZReV93lgPq1XHhXBw7oLE1V3eWA+rRYeFcHDuhd2V13nwNyQA5opfAuB9Thedmw/q7b4oA26u+6LQ5oq/6u2+CAztOKXTfhgH6mWbsm5YBGaTMN7JqUAzpKz+xyQO3f/7HLAbV/U88uB9T+HWi7HFDjrxXsckBNvwOzywG1/GLTLgd0nBbsugkH9DVN21XLnX5vjl0OaC/N2lXUXXzeY5cDOkpzdjmg9t9721Vb1Te4d3qORYd33thVWeF/sem0i7OW9/7ZxW7L8x67mE+jlncf28Vm69vX7WI5nV7xV03LdnEdg/Qirab1tJAGdgEAAAAAAAAAAAAAAAAAAAAAAAAAAAAAdPQbak6roi3sq5YAAAAASUVORK5CYII="));
                }
                break;
            case 5:
                ((CircleCountdownView) view).setImage(Assets.getBitmapFromBase64("iVBORw0KGgoAAAANSUhEUgAAAJAAAACQCAMAAADQmBKKAAAAw1BMVEUAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAABAcKsgAAAAQXRSTlMAJJeDLG/7//NAr9/Dv6tHGO8cYxRbDFOjS7u3y/d7BNef67PjIHeTz9swj0M401co52vHi3NPp5sQNH9nXzwIhxbEf6oAAAOpSURBVHgB7M5FAcAwAMDAcUYd+9e6Zy2kcAquKUBVVVXVdv3QiIwTzIvoA8Aq+zDLPmD7YPtg+2D7YPtg+2D7YPtg+2D7YPtg+2D7YPtg+2D7sG17OLrxvCSf6N7HR/KJwvupPsD0t2uX28rjABSGN9YNhCO4lnKQ44K73f9Njc+kpQyWtHR9i+c38tbbNMl8AV4r8izxUhneqvBc1RC8VOPZzLoVjF1IaiTgGeuel3jKBa2omQ1aEVuFoBWlfC9qdxL555fWazMoRQL/CNXfAlEkIL1/tOn2+uhrkYDDZ4kuDV+LBHZ8fV+3SGCX9Wy6inzcjwTcOlXueIFvRQL7/DTplPCtSGCvbo8OouBXkcBpRS/wqUjgxKKED0UHg9AVPm00WXQ4CI8NnzaaLDochE6cdglfigQO6NNuAD+KBA65o13Xj6LDQR2TNkP4UFTBQSPaNC3vi4wxDrIGtCnCW+Pq5BNHdA1KVQRAkpKRwfWNaVPH9VlNSgIB8EGbT1xflDbPCIAapSkCoE8phQAIUWoiCAxKMwTAG6U5AqBK6QcBEKYUQQCMKE0QsMtZDQHwHrSrWUc1KDptiMpiBl3mlO4unFtGspeAJmVKSZxtyX+ku9BjRekJ55ql3atX0ULpPLSk1NF/YhwpfXsFLe6VfnLq3uCqUpQelDaZgBZtSmu1W+AONMgo/mKa0hIaZGlTUHvUnOjep78V37D2oM6KK47IvFPvHWdC+UExTSmpd4uZG9XxCkahKKQ+HhOjznPjC21iyg92NEJQkjNpE8JFkhpXUYQaRtDe9a2id4M2Dzqe7FixcDHnmOernlMHt8pPZOp3M3fUsqZDJm16G1zsgXbNDi6Sa1DbiOcr7WoWLrBJaXxhNqZDGBeY0KEMJVU6TCy10Vf1O5lcmw6pGc5ilejQzEHR2qBDI4MzzFJ0WkHZiE69d5ws1KBTFRok6RRfWjhNP+3JdJSZ4I7vBE7QTXFHswst5gZ33YdwxMY9OcZcQ5MlXcztDAc8RtJ0+YE2K4Mu5v/PB45OTbrVodFDnDytqVAOC+6zgFbzHvcyU6Vtv/iVwaaTyI+Gk4HJvYw8NAs1qCC9hnaPA17srQsPFFq8UOoR3sj2eIF0H56ZDQ2eq5WBl7pVnqVXhNfKbzxZ+mMG723qTZ5ExGbwh/U5Pd5U+7Hgo824FD9Us/2Cf2RTk3v0SvlHXEshWl5uJ4M2aYha9SkSyyeiCAJrhl/Tzc3Nzc3Nzc3N7+6ZjDHKAbJeAAAAAElFTkSuQmCC"));
                break;
        }
    }

    /**
     * Uses the style and view held by the base wrapper, so it does nothing until a style is set.
     * Any name ending in "reverse" makes the widget count down from total instead of showing pos.
     */
    public void changePercentage(float progress, int pos, int total) {
        if (style == null) {
            return;
        }
        boolean reverse = style.style != null && style.style.endsWith("reverse");
        if (view instanceof TextCountdownView) {
            TextCountdownView textView = (TextCountdownView) view;
            // A zero total clears the text rather than showing a count. Otherwise the count is
            // floored at 1: with total 10 and reverse, pos 7 shows 3 and pos 10 shows 1 instead of
            // 0.
            if (total == 0) {
                textView.setText("");
            } else {
                textView.setRemaining(Math.max(1, reverse ? total - pos : pos));
            }
        } else if (view instanceof CircleCountdownView) {
            CircleCountdownView circleView = (CircleCountdownView) view;
            if (reverse) {
                // Reverse passes progress unchanged with the remaining count (total 10, pos 4
                // gives 6), or 0 when total is 0. The non-reverse branch inverts progress instead,
                // so 30 becomes 70, and passes pos as it is.
                circleView.changePercentage(progress, total != 0 ? Math.max(1, total - pos) : 0);
            } else {
                circleView.changePercentage(100 - progress, pos);
            }
        } else if (view instanceof LinearCountdownView) {
            LinearCountdownView linearView = (LinearCountdownView) view;
            // The linear bar is inverted only in reverse mode, which is the opposite of the circle
            // branch. For example, a progress of 25 draws as 75 in reverse. postInvalidate
            // requests a redraw that is safe to call off the UI thread.
            linearView.progress = reverse ? 100 - progress : progress;
            linearView.postInvalidate();
        }
    }

    /**
     * Unlike the other overload, this one does not read the style, so there is no reverse handling
     * and no null-style guard. A LinearCountdownView is not updated here.
     */
    public void changePercentage(int done, int total) {
        if (view instanceof TextCountdownView) {
            TextCountdownView textView = (TextCountdownView) view;
            if (total == 0) {
                textView.setText("");
            } else {
                // The text widget is given total itself as the remaining count, and done is
                // ignored. A zero total clears the text, as in the other overload.
                textView.setRemaining(total);
            }
        } else if (view instanceof CircleCountdownView) {
            CircleCountdownView circleView = (CircleCountdownView) view;
            // done and total are passed straight through, so the circle gets raw counts here
            // rather than a 0 to 100 percentage.
            circleView.changePercentage(done, total);
        }
    }
}
