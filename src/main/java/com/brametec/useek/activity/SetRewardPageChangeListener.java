/*
 * Keeps the two tab headers of UKSetRewardActivity in step with its ViewPager. The selected page's
 * text becomes fully opaque and its indicator image VISIBLE, while the other text drops to half
 * opacity and its image turns INVISIBLE, so the layout keeps its space. Pages other than 0 and 1
 * change nothing.
 */
package com.brametec.useek.activity;

import android.support.v4.view.ViewPager;

class SetRewardPageChangeListener
  implements ViewPager.OnPageChangeListener
{
  final UKSetRewardActivity activity;

  SetRewardPageChangeListener(UKSetRewardActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void onPageScrollStateChanged(int arg0)
  {
  }

  @Override
  public void onPageScrolled(int arg0, float arg1, int arg2)
  {
  }

  @Override
  public void onPageSelected(int arg0)
  {
    switch (arg0) {
    case 0:
      this.activity.uzuanText.setAlpha(1.0F);
      this.activity.leftImage.setVisibility(0);
      this.activity.moneyText.setAlpha(0.5F);
      this.activity.rightImage.setVisibility(4);
      break;
    case 1:
      this.activity.uzuanText.setAlpha(0.5F);
      this.activity.leftImage.setVisibility(4);
      this.activity.moneyText.setAlpha(1.0F);
      this.activity.rightImage.setVisibility(0);
    }
  }
}
