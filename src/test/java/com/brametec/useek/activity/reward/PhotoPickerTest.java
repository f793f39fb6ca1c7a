package com.brametec.useek.activity.reward;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.widget.GridView;
import android.widget.TextView;

import com.brametec.useek.Launch;
import com.brametec.useek.R;
import com.brametec.useek.api.ApiUrls;
import com.brametec.useek.photo.activity.AlbumActivity;
import com.brametec.useek.photo.activity.GalleryActivity;
import com.brametec.useek.photo.activity.ImageFile;
import com.brametec.useek.photo.util.PhotoItem;
import com.brametec.useek.photo.util.SelectedPhotos;

/** The album picker over the phone's images: a folder, the preview, the selection and its limit. */
@RunWith(RobolectricTestRunner.class)
public class PhotoPickerTest {

	@Before
	public void start() {
		MediaImages.reset();
		AlbumActivity.albums = null;
		SelectedPhotos.items.clear();
	}

	@Test
	public void pickFromAFolderThroughThePreviewUpToTheLimit() throws Exception {
		MediaImages.add("相机", "a.png");
		String dog = MediaImages.add("小狗", "b.png");
		MediaImages.add("小狗", "c.png");
		ApiUrls.maxImgLength = 1;
		AlbumActivity album = Robolectric.buildActivity(AlbumActivity.class).setup().get();
		GridView grid = (GridView) album.findViewById(R.id.myGrid);
		assertEquals(3, grid.getAdapter().getCount());

		album.findViewById(R.id.titlebar_left_tv).performClick();
		ShadowActivity.IntentForResult asked = shadowOf(album).getNextStartedActivityForResult();
		ImageFile folders = Robolectric.buildActivity(ImageFile.class, asked.intent).setup().get();
		GridView folderGrid = (GridView) folders.findViewById(R.id.fileGridView);
		assertEquals(Arrays.asList("小狗", "2"), Launch.texts(folderGrid.getAdapter().getView(1, null, folderGrid)));
		folderGrid.performItemClick(null, 1, 1);
		shadowOf(album).receiveResult(asked.intent, shadowOf(folders).getResultCode(), shadowOf(folders).getResultIntent());
		grid = (GridView) album.findViewById(R.id.myGrid);
		assertEquals(2, grid.getAdapter().getCount());

		grid.performItemClick(null, 0, 0);
		asked = shadowOf(album).getNextStartedActivityForResult();
		GalleryActivity preview = Robolectric.buildActivity(GalleryActivity.class, asked.intent).setup().get();
		preview.findViewById(R.id.titlebar_right_tv).performClick();
		((ViewPager) preview.findViewById(R.id.gallery01)).setCurrentItem(1);
		preview.findViewById(R.id.titlebar_right_tv).performClick();
		assertEquals("超出可选图片张数", ShadowToast.getTextOfLatestToast());
		assertEquals("1/1  完成", ((TextView) preview.findViewById(R.id.ok_button)).getText().toString());
		preview.findViewById(R.id.ok_button).performClick();
		shadowOf(album).receiveResult(asked.intent, shadowOf(preview).getResultCode(), shadowOf(preview).getResultIntent());

		assertTrue(album.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(album).getResultCode());
		assertEquals(Arrays.asList(new PhotoItem(dog)), SelectedPhotos.items);
	}
}
