/*
 * Slides a view right by its width, then sets the view's own X to a given value so that the view
 * stays where it was drawn. start() runs the animation built in the constructor, and it can be
 * called again.
 */
package com.valnobex.Bean;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

public class TranslateRight {

	private TranslateAnimation animation;
	private View view;

	/**
	 * 
	 * @param width  视图的宽度
	 * @param view  要去除后移动的视图
	 * @param time  动画运行的时间
	 * @param stopx  动画结束后视图的X坐标
	 * 
	 */
	public TranslateRight(int width,View view,long time,int stopx) {

		 this.view = view;
		
		  // Shifts drawing from 0 to +width px on X; for example, width 300 draws the view 300 px
		  // right.
		  animation = 
	                new TranslateAnimation(0 ,width ,0, 0);
		  
	        animation.setDuration(time);
	        animation.setFillEnabled(true);
	        animation.setFillAfter(true);
	       
	        animation.setAnimationListener(new Listener(stopx,view));
	}
	
	public void start(){
		view.startAnimation(animation);
	}
	
	private class Listener implements Animation.AnimationListener{
		
		private int px;
		private View view;

		public Listener(int px,View view) {
			
			this.px = px;
			this.view=view;
			
		}

		@Override
		public void onAnimationEnd(Animation animation) {
			
		        TranslateAnimation anim = 
		                new TranslateAnimation(0, 0, 0, 0);
		        // A zero-offset animation replaces the filled one, so the old +width offset is not
		        // added to the new X.
		        view.setAnimation(anim);
		        view.setX(px);
		}

		@Override
		public void onAnimationRepeat(Animation animation) {
		}

		@Override
		public void onAnimationStart(Animation animation) {
		}
		
	}
	
}
