package com.brametec.useek.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import android.view.View;
import android.view.View.MeasureSpec;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TagViewTest {
	@Test
	public void startsANewLineOnlyForATagThatDoesNotFit() {
		TagView tagView = new TagView(RuntimeEnvironment.getApplication());
		tagView.setTags(Arrays.asList("跑腿", "代购", "遛狗", "修电脑", "搬家帮忙", "家教", "摄影", "翻译", "取快递", "陪聊天"));
		assertEquals(0, tagView.getChildCount());
		tagView.getViewTreeObserver().dispatchOnGlobalLayout();
		assertEquals(10, tagView.getChildCount());

		int width = 120;
		// The default gap between tags on a line is 8dp.
		int gap = (int) (8 * RuntimeEnvironment.getApplication().getResources().getDisplayMetrics().density);
		tagView.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		tagView.layout(0, 0, width, tagView.getMeasuredHeight());
		int lines = 1;
		for (int i = 0; i < tagView.getChildCount(); i++) {
			View tag = tagView.getChildAt(i);
			assertTrue(tag.getRight() <= width);
			if (i > 0) {
				View before = tagView.getChildAt(i - 1);
				if (tag.getTop() > before.getTop()) {
					lines++;
					assertEquals(0, tag.getLeft());
					assertTrue(before.getRight() + gap + tag.getWidth() > width);
				} else {
					assertEquals(before.getTop(), tag.getTop());
					assertEquals(before.getRight() + gap, tag.getLeft());
				}
			}
		}
		assertTrue(lines > 1);
		assertEquals(tagView.getChildAt(tagView.getChildCount() - 1).getBottom(), tagView.getMeasuredHeight());
	}
}
