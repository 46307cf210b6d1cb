/*
 * Attribute tables for custom views, in the usual Android styleable layout. Each int array lists
 * the attribute resource ids one view reads. The matching int constants give each attribute's
 * position in that array, and so its index in the TypedArray returned by obtainStyledAttributes.
 * Arrays and index constants must change together.
 */
package chinatelecom.mwallet;

public final class StyleableAttrs {
	/**
	 * Nine ids for indexes 0 to 8. Each array here is in ascending id order, which
	 * obtainStyledAttributes expects, so new ids must be inserted in order and the index constants
	 * renumbered.
	 */
	public static final int[] CircleFlowIndicator = { 0x7f010001, 0x7f010002, 0x7f010003,
			0x7f010004, 0x7f010005, 0x7f010006, 0x7f010007, 0x7f010008, 0x7f010009 };
	/**
	 * Eighteen ids, read through DragSortListView indexes 0 to 17.
	 */
	public static final int[] DragSortListView = { 0x7f010010, 0x7f010011,
			0x7f010012, 0x7f010013, 0x7f010014, 0x7f010015, 0x7f010016,
			0x7f010017, 0x7f010018, 0x7f010019, 0x7f01001a, 0x7f01001b,
			0x7f01001c, 0x7f01001d, 0x7f01001e, 0x7f01001f, 0x7f010020, 0x7f010021 };
	/**
	 * Four ids for indexes 0 to 3; going by the constant names, the first three are android_
	 * attributes and the last is the view's own.
	 */
	public static final int[] HorizontalListView = { 0x010100e0, 0x01010129,
			0x010103a5, 0x7f01002a };
	/**
	 * Eight ids for PassBookView indexes 0 to 7.
	 */
	public static final int[] PassBookView = { 0x7f010022, 0x7f010023,
			0x7f010024, 0x7f010025, 0x7f010026, 0x7f010027, 0x7f010028, 0x7f010029 };
	/**
	 * Six ids for SwitchButton indexes 0 to 5.
	 */
	public static final int[] SwitchButton = { 0x7f01000a, 0x7f01000b,
			0x7f01000c, 0x7f01000d, 0x7f01000e, 0x7f01000f };
	/**
	 * Single id, read through ViewFlow_sidebuffer.
	 */
	public static final int[] ViewFlow = { 0x7f010000 };

	/**
	 * Example: getColor(CircleFlowIndicator_activeColor, fallback) on a TypedArray obtained with
	 * the CircleFlowIndicator array reads the value of its first id.
	 */
	public static final int CircleFlowIndicator_activeColor = 0;
	public static final int CircleFlowIndicator_inactiveColor = 1;
	public static final int CircleFlowIndicator_radius = 2;
	public static final int CircleFlowIndicator_centered = 3;
	public static final int CircleFlowIndicator_fadeOut = 4;
	public static final int CircleFlowIndicator_inactiveType = 5;
	public static final int CircleFlowIndicator_activeType = 6;
	public static final int CircleFlowIndicator_circleSeparation = 7;
	public static final int CircleFlowIndicator_activeRadius = 8;

	/**
	 * Indexes run 0 to 17 with no gaps, one per DragSortListView entry, in array order.
	 */
	public static final int DragSortListView_collapsed_height = 0;
	public static final int DragSortListView_drag_scroll_start = 1;
	public static final int DragSortListView_max_drag_scroll_speed = 2;
	public static final int DragSortListView_float_background_color = 3;
	public static final int DragSortListView_remove_mode = 4;
	public static final int DragSortListView_track_drag_sort = 5;
	public static final int DragSortListView_float_alpha = 6;
	public static final int DragSortListView_slide_shuffle_speed = 7;
	public static final int DragSortListView_remove_animation_duration = 8;
	public static final int DragSortListView_drop_animation_duration = 9;
	public static final int DragSortListView_drag_enabled = 10;
	public static final int DragSortListView_sort_enabled = 11;
	public static final int DragSortListView_remove_enabled = 12;
	public static final int DragSortListView_drag_start_mode = 13;
	public static final int DragSortListView_drag_handle_id = 14;
	public static final int DragSortListView_fling_handle_id = 15;
	public static final int DragSortListView_click_remove_id = 16;
	public static final int DragSortListView_use_default_controller = 17;

	/**
	 * Positions 0 to 2 follow the first three entries of HorizontalListView.
	 */
	public static final int HorizontalListView_android_fadingEdgeLength = 0;
	public static final int HorizontalListView_android_divider = 1;
	public static final int HorizontalListView_android_requiresFadingEdge = 2;
	public static final int HorizontalListView_dividerWidth = 3;

	/**
	 * Each PassBookView index matches one position of the eight-entry array above.
	 */
	public static final int PassBookView_item_show_height = 0;
	public static final int PassBookView_item_real_height = 1;
	public static final int PassBookView_item_bkg = 2;
	public static final int PassBookView_item_anim_duration = 3;
	public static final int PassBookView_item_padding_left_right = 4;
	public static final int PassBookView_item_hide_height = 5;
	public static final int PassBookView_item_hide_diff_height = 6;
	public static final int PassBookView_item_anim_mode = 7;

	/**
	 * Indexes 0 to 5 match the six SwitchButton ids in array order.
	 */
	public static final int SwitchButton_frameDrawable = 0;
	public static final int SwitchButton_stateDrawable = 1;
	public static final int SwitchButton_stateMaskDrawable = 2;
	public static final int SwitchButton_sliderDrawable = 3;
	public static final int SwitchButton_withTextInterval = 4;
	public static final int SwitchButton_bgstate = 5;

	/**
	 * Only entry of ViewFlow, so its index is 0.
	 */
	public static final int ViewFlow_sidebuffer = 0;
}
