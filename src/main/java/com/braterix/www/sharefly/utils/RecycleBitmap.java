/*
 * Frees Bitmap memory held by views and bitmap caches by calling Bitmap.recycle. The static
 * helpers work at different levels: a single ImageView or BitmapDrawable, ImageViews with given
 * ids inside a ViewGroup or inside an AbsListView's visible rows, and a map that dispatches each
 * view to the matching helper. A last helper trims a LinkedHashMap cache oldest-first. Each helper
 * skips bitmaps that are null or already recycled, and the ImageView helpers clear the view's
 * image before recycling it.
 */
package com.braterix.www.sharefly.utils;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class RecycleBitmap {
	private boolean flagWithBackgroud = false;
	public RecycleBitmap(){
	}
	
	/**
	 * Descends into every nested ViewGroup and recycles each ImageView's drawable bitmap, plus its
	 * background bitmap when flagWithBackgroud is set; that flag starts false.
	 */
	public void recycle(ViewGroup layout){
		for (int i = 0; i < layout.getChildCount(); i++) {
			View view = layout.getChildAt(i);
			if (view instanceof ViewGroup) {
				recycle((ViewGroup)view);
				continue;
			}
			if (view instanceof ImageView) {
				recycleImageViewBitMap((ImageView)view);
				if (flagWithBackgroud) {
					recycleBackgroundBitMap((ImageView)view);
				}
				continue;
			}
		}
	}
	
	public static void rceycleBitmap(Bitmap bit){
		if (bit != null && bit.isRecycled() != true) {
			bit.recycle();
		}
	}
	public static void rceycleBitmapDrawable(BitmapDrawable bitDraw){
		if (bitDraw != null) {
			rceycleBitmap(bitDraw.getBitmap());
		}
	}
	public static void recycleImageViewBitMap(ImageView image){
		if (image != null) {
			// The drawable is cast to BitmapDrawable, so an ImageView holding another drawable
			// type makes this throw ClassCastException; a null drawable reaches the null check.
			rceycleBitmapDrawable((BitmapDrawable) image.getDrawable());
		}
	}
	public static void recycleBackgroundBitMap(ImageView image){
		if (image != null) {
			rceycleBitmapDrawable((BitmapDrawable) image.getBackground());
		}
	}
	public static void recycleImageView(List<ImageView> list){
		if (list == null) {
			return;
		}
		for (ImageView imageView : list) {
			Drawable d = imageView.getDrawable();
			if (d instanceof BitmapDrawable) {
				Bitmap bmp = ((BitmapDrawable)d).getBitmap();
				if (bmp != null && bmp.isRecycled() == false) {
					// Detaching first means the view no longer references the bitmap once it is
					// recycled.
					imageView.setImageBitmap(null);
					bmp.recycle();
				}
			}
		}
	}
	public static void recycleImageView(View view){
		if (view == null) {
			return;
		}
		if (view instanceof ImageView) {
			ImageView imageView = (ImageView)view;
			Drawable d = imageView.getDrawable();
			if (d instanceof BitmapDrawable) {
				Bitmap bmp = ((BitmapDrawable)d).getBitmap();
				if (bmp != null && bmp.isRecycled() == false) {
					imageView.setImageBitmap(null);
					bmp.recycle();
				}
			}
		}
	}

	public static void recycleViewGroup(ViewGroup layout,int[] ImageViewID){
		if (layout == null) {
			return;
		}
		synchronized (layout) {
			for (int i = 0; i < layout.getChildCount(); i++) {
				View view = layout.getChildAt(i);
				if (view instanceof ViewGroup) {
					// A child ViewGroup is searched by id, and findViewById also matches the group
					// itself and its deeper descendants; direct ImageView children are recycled
					// with no id match.
					for (int j = 0; j < ImageViewID.length; j++) {
						recycleImageView((View) view.findViewById(ImageViewID[j]));
					}
					continue;
				}
				if (view instanceof ImageView) {
					recycleImageView((ImageView)view);
					continue;
				}
			}
		}
	}
	public static void recycleAbsList(AbsListView absListView, int[] ImageViewID){
		if (absListView == null) {
			return;
		}
		synchronized (absListView) {
			int first = absListView.getFirstVisiblePosition();
			int last = absListView.getLastVisiblePosition();
			// Positions first through last are inclusive. The rows are the list's own visible
			// children.
			for (int i = first; i <= last ; i++) {
				// Child indexes start at the first visible row, so with first 10 and last 14,
				// children 0 to 4 are visited; each row must be a ViewGroup or the cast fails.
				ViewGroup layout = (ViewGroup) absListView.getChildAt(i - first);
				for (int j = 0; j < ImageViewID.length; j++) {
					recycleImageView((View) layout.findViewById(ImageViewID[j]));
				}
			}
		}
	}
	//map中是需要回收的view以及其中ImageView的id
	public static void recycle(Map<View, int[]> map){
		synchronized (map) {
			Set<View> keySet = map.keySet();
			for (View viewGroup : keySet) {
				// A null key ends the whole method, skipping the remaining entries and the
				// System.gc call.
				if (viewGroup == null) {
					return;
				}
				int[] viewIds = map.get(viewGroup);
				// AbsListView is tested before ViewGroup because it is one; a plain ViewGroup
				// falls to the last branch.
				if (viewGroup instanceof AbsListView) {
					RecycleBitmap.recycleAbsList((AbsListView)viewGroup, viewIds);
				}else if (viewGroup instanceof ImageView) {
					RecycleBitmap.recycleImageView(viewGroup);
				}else if (viewGroup instanceof ViewGroup) {
					RecycleBitmap.recycleViewGroup((ViewGroup)viewGroup, viewIds);
				}
			}
		}
		System.gc();
	}
	
	//超过最大数量时，从最早的开始回收，直到只剩下aimCacheNumber个
	public static void recycleMapCache(LinkedHashMap<String, Bitmap> map, int maxCacheNumber, int aimCacheNumber){
		// Trimming runs only once the cache exceeds maxCacheNumber. Entries are then removed in
		// iteration order, which for a LinkedHashMap starts at the oldest, until aimCacheNumber
		// remain. For example, 21 entries with max 20 and aim 15 lose the 6 oldest.
		if (map.values().size() > maxCacheNumber) {
			synchronized (map) {
				Iterator<String> iterator = map.keySet().iterator();
				while (iterator.hasNext()) {
					if (map.keySet().size() > aimCacheNumber) {
						Bitmap bitmap = map.get(iterator.next());
						if (bitmap != null
								&& bitmap.isRecycled() == false) {
							bitmap.recycle();
						}
						// Removing through the iterator keeps the ongoing iteration valid instead
						// of throwing ConcurrentModificationException.
						iterator.remove();
					}else {
						break;
					}
				}
			}
			System.gc();
		}
	}
	
}
