/*
 * Slides a view left by its width with a TranslateAnimation, then sets the view's real X to a
 * given value. The constructor builds the animation and its end listener, and start() runs it.
 * When the animation ends, the listener swaps in a zero-offset animation and then calls setX.
 */
package com.valnobex.Bean;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

import com.valnobex.Util.L;

public class TranslateLeft {
	
	private TranslateAnimation animation;
	private View view;

	/**
	 * 
	 * @param width  视图的宽度
	 * @param view  要去除后移动的视图
	 * @param time  动画运行的时间
	 * @param stopx  动画结束后视图的X坐标
	 */
	public TranslateLeft(int width,View view,long time,int stopx) {

		 this.view = view;
		
		  // Shifts drawing from 0 to -width px on X with no Y change; for example, width 300 draws
		  // the view 300 px further left.
		  animation = 
	                new TranslateAnimation(0 ,0-width ,0, 0);
		  
	        animation.setDuration(time);
	        animation.setFillEnabled(true);
	        // Fill-after keeps the shifted image visible after the end, until the listener moves
	        // the view itself.
	        animation.setFillAfter(true);
	        animation.setAnimationListener(new Listener(stopx,view));
	        
	}
	
	public void start(){
		view.startAnimation(animation);
	}
	
	private class Listener implements Animation.AnimationListener{
		
		private int stopx;
		private View view;

		public Listener(int stopx,View view) {
			
			this.stopx=stopx;
			this.view=view;
			
		}

		@Override
		public void onAnimationEnd(Animation animation) {
			
			   // These bounds are only passed to L.i, and top and bottom hold the height and
			   // width.
			   int left = view.getLeft();
			   int right = view.getRight();
			   int top = view.getHeight();
			   int bottom = view.getWidth();
			   L.i("left"+left);
			   L.i("right"+right);
			   L.i("wdith"+bottom);
			   L.i("height"+top);
		        TranslateAnimation anim = 
		                new TranslateAnimation(0, 0, 0, 0);
		        // Replaces the filled animation so its -width offset is no longer drawn on top of
		        // the new X.
		        view.setAnimation(anim);
		        view.setX(stopx);
		}

		@Override
		public void onAnimationRepeat(Animation animation) {
		}

		@Override
		public void onAnimationStart(Animation animation) {
		}
		
	}


}
