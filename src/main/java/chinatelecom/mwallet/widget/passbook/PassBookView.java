/*
 * Stacks one PassItemView per channel from a CardProvider so that each card shows only a strip of
 * cardShowHeight above the next. Sizes, duration and interpolator come from styled attributes.
 * While measuring, it may add one white filler view so the stack fills the height ScrollWrapper
 * records in its static field. Cards animate their y with ObjectAnimator, and collapse sends every
 * child back to its layout top. The expanded, sliding and locked flags are shared with
 * ScrollWrapper and PagerItemView. setItemAdapter must be called to create the cards.
 */
package chinatelecom.mwallet.widget.passbook;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AnticipateInterpolator;
import android.view.animation.AnticipateOvershootInterpolator;
import android.view.animation.BounceInterpolator;
import android.view.animation.CycleInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.OvershootInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;

import chinatelecom.mwallet.R;
import chinatelecom.mwallet.StyleableAttrs;
import chinatelecom.mwallet.applet.CardProvider;
import chinatelecom.mwallet.apdu.AppletDownloadedInfo;
import chinatelecom.mwallet.apdu.ChannelInfo;
import chinatelecom.mwallet.util.LogUtil;

import java.util.List;
import java.util.Map;

public class PassBookView extends FrameLayout {
	/**
	 * Animation length in milliseconds. Attribute index 3 can override it.
	 */
	int duration = 600;
	/**
	 * Each card is laid out cardRealHeight tall, but the tops of neighbouring cards are only
	 * cardShowHeight apart, so the cards overlap.
	 */
	private int cardRealHeight = 0;
	private int cardShowHeight = 0;
	/**
	 * Height of the filler view. It is set in onMeasure when the filler is added.
	 */
	private int extraHeight = 0;
	private int bkgColor = 0;
	private int indicatorHeight = 0;
	private int horizontalInset = 0;

	/**
	 * Distance that animateTo subtracts from its target height.
	 */
	int bottomOffset = 200;

	int spacing = 40;

	private Interpolator interpolator;

	boolean fillerEnabled = false;

	/**
	 * Icons are chosen by the card's index mod 5. The _m set is used when a channel holds more
	 * than one card.
	 */
	int[] singleIconsId = { R.drawable.yizhifu, R.drawable.bank,
			R.drawable.bus, R.drawable.youhui, R.drawable.ecard };
	int[] multiIconsId = { R.drawable.yizhifu_m, R.drawable.bank_m,
			R.drawable.bus_m, R.drawable.youhui_m, R.drawable.ecard_m };

	/**
	 * PagerItemView compares its grandparent with this item to decide whether to handle touches.
	 */
	PassItemView currentShowItem = null;

	/**
	 * ScrollWrapper reads this through getStatus to decide whether to intercept, swallow or
	 * collapse.
	 */
	boolean expanded = false;
	CardProvider cardProvider;
	AppletDeleteCallback guideInterface;
	boolean sliding = false;
	/**
	 * When set, touches are swallowed here and in ScrollWrapper.
	 */
	boolean locked = false;
	/**
	 * One listener is shared by every expand animation from animateItem and animateTo.
	 */
	private Animator.AnimatorListener animatorListener = new PassBookAnimationListener(this);
	/**
	 * The icon positions are captured by animateItem and returned as {top, left} pairs.
	 */
	private int defaultIconTop = 0;
	private int defaultIconLeft = 0;
	private int deleteIconTop =0;
	private int deleteIconLeft =0;
	private int openIconTop = 0;
	private int openIconLeft =0;

	/**
	 * Without attributes, only the two heights are read. The interpolator is not set, and
	 * indicatorHeight and the other values keep their field defaults.
	 */
	public PassBookView(Context context) {
		super(context);
		cardShowHeight = (int) getResources().getDimension(R.dimen.card_show_height);
		cardRealHeight = (int)  getResources().getDimension(R.dimen.card_real_height);
	}

	public PassBookView(Context context, AttributeSet attrs) {
		super(context, attrs);
		readAttributes(context, attrs);
	}
	
    public PassBookView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        readAttributes(context, attrs);
    }

    private void initItems() {
        setBackgroundColor(getResources().getColor(android.R.color.transparent));
        int count = 0;
        // Position 0 is passed to the provider before the cards are built.
        cardProvider.setPosition(count);
        int id = 0;
        // Children are added in the map's iteration order. count gives both the item index and the
        // icon slot.
        for (Map.Entry<ChannelInfo, List<AppletDownloadedInfo>> entry : cardProvider.getCardMap().entrySet()) {    
        	ChannelInfo channelInfo = entry.getKey();
            List<AppletDownloadedInfo> cardList = cardProvider.getCards(channelInfo);        	
    		PassItemView item = new PassItemView(this.getContext(),cardRealHeight,horizontalInset,cardList);
    		item.setItemChannel(channelInfo);
    		item.setItemIndex(count);
    		View[] cardListViews = cardProvider.createCardViews(channelInfo,item);
    		item.setItemViews(cardListViews);
            // E.g. the third entry (count 2) with two cards gets multiIconsId[2], and count 7
            // wraps to slot 2 again.
            item.setBkgRes(cardList.size() > 1 ? multiIconsId[count%5] : singleIconsId[count%5]);
            item.setOnClickListener(new PassItemClickListener(this));
            count++;
            this.addView(item, id++);
        }		 
    }

	private View createFiller() {
		View view = new ImageView(getContext());
		view.setBackgroundResource(android.R.color.white);
		// A clickable view takes the touches that land on it, so taps on the blank filler end
		// there.
		view.setClickable(true);
		return view;
	}

	private int measureHeight(int measureSpec) {
		int mode = MeasureSpec.getMode(measureSpec);
		int size = MeasureSpec.getSize(measureSpec);
		int result = 0;
		int count = getChildCount();
		// The height is the number of strips times the strip height, e.g. 4 children × 100 = 400.
		// Once the filler exists, it is replaced by the wrapper height minus 20.
		result = cardShowHeight * count;
		if (fillerAdded) {
			result = ScrollWrapper.drawRectHeight - 20;
		}
		
		return result;
	}

	private int measureWidth(int measureSpec) {
		int mode = MeasureSpec.getMode(measureSpec);
		int size = MeasureSpec.getSize(measureSpec);
		int result = 0;
		// Width is the offered size minus the inset, whatever the spec mode.
		result = size - horizontalInset;
		return result;
	}	

	private void readAttributes(Context context, AttributeSet attrs) {
		TypedArray a = context.obtainStyledAttributes(attrs,
				StyleableAttrs.PassBookView);

		Resources res = getResources();

		// Attribute indexes 0–7 are read from StyleableAttrs.PassBookView. Values that are missing
		// fall back to dimens or the field defaults.
		cardShowHeight = (int) a.getDimension(0, res.getDimension(R.dimen.card_show_height));
		cardRealHeight = (int) a.getDimension(1,res.getDimension(R.dimen.card_real_height));
		duration = a.getInt(
				3, duration);
		bkgColor = a
				.getColor(2, android.R.color.white);
		horizontalInset = (int) a.getDimension(
				4, horizontalInset);
		bottomOffset = (int) a.getDimension(
				5, bottomOffset);
		spacing = (int) a.getDimension(
				6, spacing);

		// Type 5 is the default: a quarter-cycle sine that rises from 0 to 1. Values outside 0–8
		// leave the interpolator unchanged.
		int interpolatorType = a.getInt(
				7, 0x5);
		switch (interpolatorType) {
		case 0:
			interpolator = new AccelerateDecelerateInterpolator();
			break;
		case 1:
			interpolator = new AccelerateInterpolator();
			break;
		case 2:
			interpolator = new AnticipateInterpolator();
			break;
		case 3:
			interpolator = new AnticipateOvershootInterpolator();
			break;
		case 4:
			interpolator = new BounceInterpolator();
			break;
		case 5:

			interpolator = new CycleInterpolator(0.25f);
			break;
		case 6:
			interpolator = new DecelerateInterpolator();
			break;
		case 7:
			interpolator = new LinearInterpolator();
			break;
		case 8:
			interpolator = new OvershootInterpolator();
			break;
		}
		a.recycle();
		// This is added to each card's layout bottom in onLayout.
		indicatorHeight = (int) getResources().getDimension(R.dimen.item_indictor_height);
	}

	void animateItem(View item, int offset) {		
		int top = item.getTop();
		// All three icon views must exist in the item, because their positions are read before the
		// move.
		View delete = item.findViewById(R.id.pass_delete_pulg);
		deleteIconTop = delete.getTop();
		deleteIconLeft = delete.getLeft();
		
		View defaultImage = item.findViewById(R.id.pass_setting_default);
		defaultIconTop = defaultImage.getTop();
		defaultIconLeft = defaultImage.getLeft();
		
		View openImage = item.findViewById(R.id.pass_open_plug);
		openIconTop = openImage.getTop();
		openIconLeft = openImage.getLeft();
		// Animates the absolute "y" from the item's layout top to offset.
		ObjectAnimator yAnim = ObjectAnimator.ofFloat(item, "y", top, offset);

		yAnim.setInterpolator(interpolator);
		yAnim.addListener(animatorListener);
		yAnim.setDuration(this.duration);
		yAnim.start();
	}

	final void animateTo(View item, int offset, int height) {
		int top = item.getTop();

		int top2 = height;
		// Target is height - bottomOffset + offset, e.g. 1200 - 200 + 40 = 1040.
		ObjectAnimator yAnim = ObjectAnimator.ofFloat(item, "y", top, top2
				- (bottomOffset) + offset);

		yAnim.setInterpolator(interpolator);
		yAnim.addListener(animatorListener);

		yAnim.setDuration(duration);
		yAnim.start();
	}
	

	/**
	 * Returns the first card whose channel type equals the given one. It skips the filler and
	 * returns null for null input or no match.
	 */
	public PassItemView findItemView(ChannelInfo channelInfo) {
		if(channelInfo==null)return null;
		int childCount = getChildCount();
		for(int i=0;i<childCount;i++)
		{
			if (!(getChildAt(i) instanceof PassItemView)) continue;
			PassItemView passView = (PassItemView)getChildAt(i);
			ChannelInfo info = passView.getItemChannel();
			System.out.println("getInfo" + info);
			if(channelInfo.getChannelType().equals(info.getChannelType())){
				return passView;
			}
		}
		return null;
	}
	
	public void clearGuide() {
		guideInterface = null;
	}
	public void reset() {
		expanded = false;
		sliding = false;
		locked = false;
	}

	public boolean isLocked() {
		return locked;
	}

	/**
	 * Each child, including the filler, animates back to its layout top, and each animator gets
	 * its own PassBookRestoreListener.
	 */
	public void collapse() {
		sliding = true;

		int count = getChildCount();


		for (int i = 0; i < count; i++) {
			View item = getChildAt(i);

			// With only one value, the animation starts from the view's current y.
			ObjectAnimator yAnim = ObjectAnimator.ofFloat(item, "y",
					item.getTop());
			yAnim.setInterpolator(interpolator);
			yAnim.addListener(new PassBookRestoreListener(this));
			yAnim.setDuration(this.duration);
			yAnim.start();
			// expanded turns false as soon as the animations start, not when they end.
			expanded =false;
			
		}

	}

	public PassItemView getCurrentShowItem() {
		return currentShowItem;
	}

	public int[] getDefaultIconPos() {
		int [] position = {defaultIconTop,defaultIconLeft};
		return position;
	}
	public int[] getDeleteIconPos() {
		int [] position = {deleteIconTop,deleteIconLeft};
		return position;
	}

	public int getItemShowHeight() {
		return cardShowHeight;
	}

	public int[] getOpenIconPos() {
		int [] position = {openIconTop,openIconLeft};
		return position;
	}

	public boolean getStatus() {
		return expanded;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		return super.onInterceptTouchEvent(ev);
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		LogUtil.logVerbose("left="+left+"top="+top+"right="+right+"bottom="+bottom);
		int count = getChildCount();
		for (int i = 0; i < count; i++) {
			View view = getChildAt(i);
			if (view instanceof ImageView) {
				// The filler spans from its stacked top to the bottom. Cards are cardRealHeight +
				// indicatorHeight tall and shifted right by half the inset, e.g. card 2 starts at
				// 2 × cardShowHeight.
				view.layout(left, i * cardShowHeight, right, bottom);
			} else  {				
					view.layout(left + horizontalInset/2, i * cardShowHeight, right + horizontalInset/2, i
							* cardShowHeight + cardRealHeight + indicatorHeight);
			}
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int virtualCount = getChildCount();
		int virtualItemHeight = cardShowHeight * virtualCount;
		// The filler is added once, only when the wrapper height is known and larger than the
		// strip stack by more than 10, e.g. 1200 vs 4 × 100 gives extraHeight 800.
		if (!fillerAdded
				&& ((ScrollWrapper.drawRectHeight != 0 && ScrollWrapper.drawRectHeight > virtualItemHeight + 10))
				&& virtualItemHeight != 0) {
			int h = ScrollWrapper.drawRectHeight - virtualItemHeight;
			extraHeight = h;
			this.fillerAdded = true;
			this.addView(createFiller(), virtualCount);
		}


		int count = getChildCount();
		for (int i = 0; i < count; i++) {
			View view = getChildAt(i);
			if (view instanceof ImageView) {
				// getMode(AT_MOST) returns AT_MOST, so the filler is capped at extraHeight and
				// each card at cardRealHeight.
				measureChild(view, MeasureSpec.makeMeasureSpec(
						MeasureSpec.getSize(widthMeasureSpec),
						MeasureSpec.getMode(widthMeasureSpec)),
						MeasureSpec.makeMeasureSpec(extraHeight,
								MeasureSpec.getMode(MeasureSpec.AT_MOST)));
			} else {
				measureChild(view, MeasureSpec.makeMeasureSpec(
						MeasureSpec.getSize(widthMeasureSpec),
						MeasureSpec.getMode(widthMeasureSpec)), MeasureSpec
						.makeMeasureSpec(cardRealHeight,
								MeasureSpec.getMode(MeasureSpec.AT_MOST)));

			}
		}
		
		// The height spec is not used: measureHeight works only from the child count, the filler
		// and the wrapper height.
		setMeasuredDimension(measureWidth(widthMeasureSpec),measureHeight(heightMeasureSpec));
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		
		if(locked) {
			return true;
		}
		switch(ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// A down while expanded collapses first, and the event still goes on to FrameLayout.
			if (expanded) {
				collapse();				
			}			
			break;
		default:
			break;
		
		}
		
		return super.onTouchEvent(ev);
	}


	public void setGuideInterface(AppletDeleteCallback guideInterface) {
		this.guideInterface = guideInterface;
	}

	/**
	 * Once true, it stops further filler additions and switches measureHeight to the wrapper-based
	 * height.
	 */
	boolean fillerAdded = false;
	
	public void setItemAdapter(CardProvider cardProvider) {
		this.cardProvider = cardProvider;
		initItems();
	}


}
