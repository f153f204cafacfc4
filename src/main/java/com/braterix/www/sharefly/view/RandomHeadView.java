/*
 * Scatters one inflated avatar-and-name item per neighbor over the view at random, non-repeating
 * grid slots, then pulls items toward the vertical center to shrink large gaps. The size is cached
 * in onGlobalLayout, so show() draws nothing until a layout pass has run and neighbors is
 * non-empty. show() gives each item an x and y slot and stores its position, measured width and
 * distance from the center row in an int[4] tag. It splits the items into an upper and a lower
 * group, and attach2Screen sorts each group by that distance, adjusts y and adds the items.
 */
package com.braterix.www.sharefly.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.braterix.www.APP;
import com.braterix.www.common.Constant;
import com.braterix.www.sharefly.R;
import com.braterix.www.sharefly.model.LocalPWD;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Random;

public class RandomHeadView extends FrameLayout implements ViewTreeObserver.OnGlobalLayoutListener {
    /**
     * Slots of the int[4] kept as each item's view tag: left x, top y, measured item width, and
     * absolute distance of y from the vertical center.
     */
    private static final int IDX_X = 0;
    private static final int IDX_Y = 1;
    private static final int IDX_TXT_LENGTH = 2;
    private static final int IDX_DIS_Y = 3;
    private static final String tag = RandomHeadView.class.getSimpleName();//日志打印tag
    private static final int MAX = 5;
    private static final int TEXT_SIZE = 12;//文字大小

    public LayoutInflater mInflater;
    /**
     * Read again when an item is clicked, so replacing the list after show() makes stored indexes
     * refer to the new list.
     */
    private List<LocalPWD> neighbors;//周围的用户
    private Random random;
    private int width;
    private int height;
    private RandomHeadView.OnMyClickListener onMyClickListener;


    public RandomHeadView(Context context) {
        super(context);
        init(null, context);
    }

    public RandomHeadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs, context);
    }

    public RandomHeadView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs, context);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public RandomHeadView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(attrs, context);
    }


    private void init(AttributeSet attrs, Context context) {
        random = new Random();
        neighbors = new ArrayList<>();

        mInflater = LayoutInflater.from(context);//用于加载头像布局
        // width and height stay 0 until the first layout pass reports them through onGlobalLayout.
        getViewTreeObserver().addOnGlobalLayoutListener(this);//布局完成后获取控件宽高
    }


    /**
     * Removes one random entry from each pool, so repeated calls hand out every x and y slot at
     * most once and pair them independently; slots 2 and 3 of the result are filled by the caller.
     */
    private int[] randomXY(Random random, LinkedList<Integer> listX, LinkedList<Integer> listY, int step) {
        int randomX = random.nextInt(listX.size());
        int randomY = random.nextInt(listY.size());
        int[] retArray = new int[4];
        retArray[IDX_X] = listX.remove(randomX);
        retArray[IDX_Y] = listY.remove(randomY);
        return retArray;
    }


    /**
     * Handles one side of the center row, nearest item first, and adds each item as a child. The
     * gap measured for an item is its distance to the first earlier same-side item whose x range
     * overlaps its own, or its distance to the center if there is none. A gap larger than step is
     * shrunk by moving y toward the center by at least half the excess.
     */
    private void attach2Screen(LinkedList<RelativeLayout> list, int hw, int hh, int step) {
        int size = list.size();
        sortXYList(list, size);
        int max = step;
        for (int i = 0; i < size; i++) {
            RelativeLayout currentItem = list.get(i);
            int[] currentArray = (int[]) currentItem.getTag();
            int curX = currentArray[IDX_X];
            int curY = currentArray[IDX_Y] - hh;
            int curXMax = curX + currentArray[IDX_TXT_LENGTH];
            int curDisY = Math.abs(curY);
            for (int j = i - 1; j >= 0; j--) {
                RelativeLayout previousItem = list.get(j);
                int[] previousArray = (int[]) previousItem.getTag();
                int preY = previousArray[IDX_Y] - hh;
                // A positive product means both items lie on the same side of hh; an item exactly
                // on the center row never matches.
                if (preY * curY > 0) {
                    int preX = previousArray[IDX_X];
                    int preXMax = preX + previousArray[IDX_TXT_LENGTH];
                    if (isXMixed(preX, preXMax, curX, curXMax)) {
                        curDisY = Math.abs(currentArray[IDX_Y] - previousArray[IDX_Y]);
                        if (curDisY > max) {
                            break;
                        }
                        //y的差异不大，没必要进行下面的y重新分配步骤了。
                        curDisY = 0;
                        break;
                    }
                }
            }

            // Example with step 100 and hh 300: an upper item at y 25 with no overlapping neighbor
            // has gap 275 and diff 175; if nextInt gives 40, min becomes max(40, 87) = 87, negated
            // because curY is negative, so y becomes 112 and its distance 188.
            if (curDisY > max) {
                int diff = curDisY - max;
                int margin = random.nextInt(diff);
                int min = Math.max(margin, diff >> 1);
                // Gives min the sign of curY so subtracting it moves y toward the center; curY is
                // nonzero here because a zero gap can't exceed step.
                min = min * curY / Math.abs(curY);
                currentArray[IDX_Y] = currentArray[IDX_Y] - min;
                currentArray[IDX_DIS_Y] = Math.abs(currentArray[IDX_Y] - hh);
                // Re-sorts only the items handled so far; currentItem is already held, so it is
                // still the one placed below.
                sortXYList(list, i + 1);//只用针对变化的item进行排序就好
            }

            // Every item gets a fixed 160x160 box at its computed top-left corner, whatever its
            // measured width.
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(160, 160);
            lp.gravity = Gravity.LEFT | Gravity.TOP;
            lp.leftMargin = currentArray[IDX_X];
            lp.topMargin = currentArray[IDX_Y];

            addView(currentItem, lp);
        }
    }


    /**
     * Treats both ranges as closed, so ranges that only touch count as overlapping; for example
     * 0..50 and 50..90 returns true.
     */
    private boolean isXMixed(int pre1, int end1, int pre2, int end2) {
        if ((pre2 >= pre1 && pre2 <= end1) || (end2 >= pre1 && end2 <= end1)) {
            return true;
        }
        if ((pre1 >= pre2 && pre1 <= end2) || (end1 >= pre2 && end1 <= end2)) {
            return true;
        }
        return false;
    }


    /**
     * Exchange sort of the first size items by ascending distance from the center row; later items
     * keep their order, and equal distances are not kept in input order.
     */
    private void sortXYList(LinkedList<RelativeLayout> list, int size) {
        RelativeLayout tmp;
        int[] arr;
        int[] startArray;
        for (int i = 0; i < size; i++) {
            for (int j = i + 1; j < size; j++) {
                startArray = (int[]) list.get(i).getTag();
                arr = (int[]) list.get(j).getTag();
                if (arr[IDX_DIS_Y] < startArray[IDX_DIS_Y]) {
                    tmp = list.get(i);
                    list.set(i, list.get(j));
                    list.set(j, tmp);
                }
            }
        }
    }


    public List<LocalPWD> getNeighbors() {
        return neighbors;
    }

    public void setNeighbors(List<LocalPWD> neighbors) {
        this.neighbors = neighbors;
    }

    public interface OnMyClickListener {
        void onMyClickListener(LocalPWD localPWD);
    }

    public RandomHeadView.OnMyClickListener getOnMyClickListener() {

        return onMyClickListener;
    }

    public void setOnMyClickListener(RandomHeadView.OnMyClickListener onMyClickListener) {
        this.onMyClickListener = onMyClickListener;
    }

    @Override
    public void onGlobalLayout() {
        // Only caches the size and doesn't redraw, so show() must be called again to use a new
        // size.
        int w = getWidth();
        int h = getHeight();

        if (width != w || height != h) {
            width = w;
            height = h;
        }
    }

    public void show() {
        removeAllViews();
        if (width > 0 && height > 0 && neighbors != null && neighbors.size() > 0) {
            int hw = width >> 1;
            int hh = height >> 1;
            int size = neighbors.size();

            // The divisor size + 1 leaves a spare cell; for example 4 neighbors on a 500x1000 view
            // give 100x200 cells, x slots 0, 100, 200, 300 and y slots 50, 250, 450, 650.
            int wCell = width / (size + 1);
            int hCell = height / (size + 1);
            //总共能分配的pos
            LinkedList<Integer> listX = new LinkedList<>();
            LinkedList<Integer> listY = new LinkedList<>();
            for (int i = 0; i < size; i++) {
                listX.add(i * wCell);
                listY.add(i * hCell + (hCell >> 2));//y需要加一些内边距
            }


            LinkedList<RelativeLayout> upList = new LinkedList<>();
            LinkedList<RelativeLayout> downList = new LinkedList<>();
            for (int i = 0; i < size; i++) {
                int[] randomArray = randomXY(random, listX, listY, wCell);
                RelativeLayout rela_item_headshow = (RelativeLayout) mInflater.inflate(R.layout.header_around_view, this, false);

                CircleImageView head_view = rela_item_headshow.findViewById(R.id.iv_headimage);
                TextView tv_name = rela_item_headshow.findViewById(R.id.tv_headname);
                String v = neighbors.get(i).avatar;
                // Missing or non-numeric avatar values fall back to index 7, which is also the
                // placeholder image; a numeric value is used directly as an index into
                // Constant.HEADERS.
                if (TextUtils.isEmpty(v)){
                    v = "7";
                }else {
                    if (!TextUtils.isDigitsOnly(v)){
                        v = "7";
                    }
                }


                Integer integer = Integer.valueOf(v);
                Glide.with(APP.getContext()).load(Integer.valueOf(Constant.HEADERS[integer])).placeholder(Constant.HEADERS[7]).override(100, 100).into(head_view);
                tv_name.setText(neighbors.get(i).alias);
                // The neighbor's index is kept on the name view so the click handler can look the
                // neighbor up.
                tv_name.setTag(i);
                rela_item_headshow.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        TextView tv_name = v.findViewById(R.id.tv_headname);
                        onMyClickListener.onMyClickListener(neighbors.get((Integer) tv_name.getTag()));
                    }
                });
                rela_item_headshow.setGravity(Gravity.CENTER);
                // Measuring with unspecified specs gives the item's natural width, used as its x
                // extent in the overlap checks.
                rela_item_headshow.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
                int length = rela_item_headshow.getMeasuredWidth();
                randomArray[IDX_TXT_LENGTH] = length;
                // An item that would reach into the last cell is pulled left so its right edge
                // ends within half a cell past width - wCell; an item in the first slot is pushed
                // right by at least a third of a cell.
                if (randomArray[IDX_X] + length > width - wCell) {
                    randomArray[IDX_X] = width - length - wCell + random.nextInt(wCell >> 1);
                } else if (randomArray[IDX_X] == 0) {
                    randomArray[IDX_X] = Math.max(random.nextInt(wCell), wCell / 3);
                }
                randomArray[IDX_DIS_Y] = Math.abs(randomArray[IDX_Y] - hh);
                rela_item_headshow.setTag(randomArray);
                // Items exactly on the center row go to the upper group.
                if (randomArray[IDX_Y] > hh) {
                    downList.add(rela_item_headshow);
                } else {
                    upList.add(rela_item_headshow);
                }
            }

            // Both groups use the row height as the largest gap allowed before an item is pulled
            // in.
            attach2Screen(upList, hw, hh, hCell);
            attach2Screen(downList, hw, hh, hCell);

        }

    }
}
