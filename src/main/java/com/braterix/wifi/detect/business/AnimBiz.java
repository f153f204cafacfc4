/*
 * Builds and runs property animations for three item views (safe, speed, online device). Each can
 * fly from its own point to a shared target point while growing to 2.8x, then fly back. The points
 * must be set through the setters before the init methods, because each ObjectAnimator receives
 * the coordinates when it is built. Some forward sets also carry the previous item's return set:
 * speed plays the safe return, online device plays the speed return, and finish plays the
 * online-device return, so those return sets must be built first. Forward and finish sets report
 * their end to the OnAnimChangedListener.
 */
package com.braterix.wifi.detect.business;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.TargetApi;
import androidx.fragment.app.Fragment;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.LinearInterpolator;

import com.braterix.wifi.detect.fragment.WifiDetectFragment;

@TargetApi(11)
public class AnimBiz {
	AnimatorSet animSpeed;
	AnimatorSet animSpeedReturn;
	AnimatorSet animSafe;
	AnimatorSet animSafeReturn;
	AnimatorSet animOnlineDevice;
	AnimatorSet animOnlineDeviceReturn;
	AnimatorSet animFinish;
	AnimatorSet animTestSet;
	private int targetX;
	private int targetY;
	private int onlineDeviceX;
	private int onlineDeviceY;
	private int speedX;
	private int speedY;
	private int safeX;
	private int safeY;
	private WifiDetectFragment fragment;
	private OnAnimChangedListener listener;
	/**
	 * Rates accepted by setTestAnimRate: GENERAL gives one turn per 3600 ms, QUICK one per 1200
	 * ms.
	 */
	public static final int ANIM_RATE_GENERAL = 18;
	public static final int ANIM_RATE_QUICK = 17;

	/**
	 * The fragment must be a WifiDetectFragment that also implements OnAnimChangedListener, or the
	 * casts throw ClassCastException.
	 */
	public AnimBiz(Fragment fragment) {
		this.fragment = (WifiDetectFragment) fragment;
		listener = (OnAnimChangedListener) fragment;
	}

	/**
	 * Only the listener is set here, so fragment stays null; detectBiz must implement
	 * OnAnimChangedListener.
	 */
	public AnimBiz(DetectBiz detectBiz) {
		listener = (OnAnimChangedListener) detectBiz;
	}

	/**
	 * Keys that pick a set in startAinm, stopAnim, pauseAnim, resumeAnim and reverseAnim;
	 * reverseAnim handles only the first three.
	 */
	public static final int ANIM_WHICH_IS_SAFE = 1;
	public static final int ANIM_WHICH_IS_SPEED = 2;
	public static final int ANIM_WHICH_IS_ONLINE_DEVICE = 3;
	public static final int ANIM_WHICH_IS_FINISH = 4;
	public static final int ANIM_WHICH_IS_TEST = 5;

	/**
	 * Called from the end callback of each forward or finish set with the matching ANIM_WHICH_IS
	 * key. The return and test sets have no listener.
	 */
	public interface OnAnimChangedListener {
		public void animEnd(int whichAnim);
	}

	/**
	 * Moves view from the speed point to the target over 300 ms while enlarging it. It plays
	 * animSafeReturn alongside, so initSafeReturnAnim must run before this.
	 */
	public void initSpeedAnim(View view) {
		ObjectAnimator translationXAnim = ObjectAnimator.ofFloat(view, "X",
				speedX, targetX);
		ObjectAnimator translationYAnim = ObjectAnimator.ofFloat(view, "Y",
				speedY, targetY);
		ObjectAnimator scaleXAnim = ObjectAnimator.ofFloat(view, "scaleX", 1f,
				2.8f);
		ObjectAnimator scaleYAnim = ObjectAnimator.ofFloat(view, "scaleY", 1f,
				2.8f);
		animSpeed = new AnimatorSet();
		animSpeed.setInterpolator(new AccelerateDecelerateInterpolator());
		animSpeed.setDuration(300);
		animSpeed.addListener(new Animator.AnimatorListener() {

			@Override
			public void onAnimationStart(Animator animation) {

			}

			@Override
			public void onAnimationRepeat(Animator animation) {

			}

			// end() on a running set also lands here, so stopAnim(ANIM_WHICH_IS_SPEED) reports the
			// end as well.
			@Override
			public void onAnimationEnd(Animator animation) {
				listener.animEnd(AnimBiz.ANIM_WHICH_IS_SPEED);
			}

			@Override
			public void onAnimationCancel(Animator animation) {

			}
		});
		animSpeed.playTogether(translationXAnim, translationYAnim,
				animSafeReturn, scaleXAnim, scaleYAnim);
	}

	/**
	 * Mirror of the speed set, from the target back to the speed point and from 2.8 back to 1. It
	 * has no listener, so its end is not reported.
	 */
	public void initSpeedReturnAnim(View view) {
		ObjectAnimator translationXAnim = ObjectAnimator.ofFloat(view, "X",
				targetX, speedX);
		ObjectAnimator translationYAnim = ObjectAnimator.ofFloat(view, "Y",
				targetY, speedY);
		ObjectAnimator scaleXAnim = ObjectAnimator.ofFloat(view, "scaleX",
				2.8f, 1f);
		ObjectAnimator scaleYAnim = ObjectAnimator.ofFloat(view, "scaleY",
				2.8f, 1f);
		animSpeedReturn = new AnimatorSet();
		animSpeedReturn.setInterpolator(new AccelerateDecelerateInterpolator());
		animSpeedReturn.setDuration(300);
		animSpeedReturn.playTogether(translationXAnim, translationYAnim,
				scaleXAnim, scaleYAnim);
	}

	/**
	 * Shared destination of all three forward sets and starting point of all three return sets.
	 */
	public void setTargetPoint(int targetX, int targetY) {
		this.targetX = targetX;
		this.targetY = targetY;
	}

	public void setSafePoint(int safeX, int safeY) {
		this.safeX = safeX;
		this.safeY = safeY;
	}

	public void setSpeedPoint(int speedX, int speedY) {
		this.speedX = speedX;
		this.speedY = speedY;
	}

	public void setConnCountPoint(int onlineDeviceX, int onlineDeviceY) {
		this.onlineDeviceX = onlineDeviceX;
		this.onlineDeviceY = onlineDeviceY;
	}

	/**
	 * Same shape as the speed set but from the safe point. It carries no other return set, so the
	 * safe item is the first in the chain.
	 */
	public void initSafeAnim(View view) {
		ObjectAnimator translationXAnim = ObjectAnimator.ofFloat(view, "X",
				safeX, targetX);
		ObjectAnimator translationYAnim = ObjectAnimator.ofFloat(view, "Y",
				safeY, targetY);
		ObjectAnimator scaleXAnim = ObjectAnimator.ofFloat(view, "scaleX", 1f,
				2.8f);
		ObjectAnimator scaleYAnim = ObjectAnimator.ofFloat(view, "scaleY", 1f,
				2.8f);
		animSafe = new AnimatorSet();
		animSafe.setInterpolator(new AccelerateDecelerateInterpolator());
		animSafe.setDuration(300);
		animSafe.addListener(new Animator.AnimatorListener() {

			@Override
			public void onAnimationStart(Animator animation) {

			}

			@Override
			public void onAnimationRepeat(Animator animation) {

			}

			@Override
			public void onAnimationEnd(Animator animation) {
				listener.animEnd(AnimBiz.ANIM_WHICH_IS_SAFE);
			}

			@Override
			public void onAnimationCancel(Animator animation) {

			}
		});
		animSafe.playTogether(translationXAnim, translationYAnim, scaleXAnim,
				scaleYAnim);
	}

	public void initSafeReturnAnim(View view) {
		ObjectAnimator translationXAnim = ObjectAnimator.ofFloat(view, "X",
				targetX, safeX);
		ObjectAnimator translationYAnim = ObjectAnimator.ofFloat(view, "Y",
				targetY, safeY);
		ObjectAnimator scaleXAnim = ObjectAnimator.ofFloat(view, "scaleX",
				2.8f, 1f);
		ObjectAnimator scaleYAnim = ObjectAnimator.ofFloat(view, "scaleY",
				2.8f, 1f);
		animSafeReturn = new AnimatorSet();
		animSafeReturn.setInterpolator(new AccelerateDecelerateInterpolator());
		animSafeReturn.setDuration(300);
		animSafeReturn.playTogether(translationXAnim, translationYAnim,
				scaleXAnim, scaleYAnim);
	}

	/**
	 * Brings the online-device view to the target and plays animSpeedReturn with it, so
	 * initSpeedReturnAnim must run first.
	 */
	public void initConnCountAnim(View view) {
		ObjectAnimator translationXAnim = ObjectAnimator.ofFloat(view, "X",
				onlineDeviceX, targetX);
		ObjectAnimator translationYAnim = ObjectAnimator.ofFloat(view, "Y",
				onlineDeviceY, targetY);
		ObjectAnimator scaleXAnim = ObjectAnimator.ofFloat(view, "scaleX", 1f,
				2.8f);
		ObjectAnimator scaleYAnim = ObjectAnimator.ofFloat(view, "scaleY", 1f,
				2.8f);
		animOnlineDevice = new AnimatorSet();
		animOnlineDevice.setInterpolator(new AccelerateDecelerateInterpolator());
		animOnlineDevice.setDuration(300);
		animOnlineDevice.addListener(new Animator.AnimatorListener() {

			@Override
			public void onAnimationStart(Animator animation) {

			}

			@Override
			public void onAnimationRepeat(Animator animation) {

			}

			@Override
			public void onAnimationEnd(Animator animation) {
				listener.animEnd(AnimBiz.ANIM_WHICH_IS_ONLINE_DEVICE);
			}

			@Override
			public void onAnimationCancel(Animator animation) {

			}
		});
		animOnlineDevice.playTogether(translationXAnim, translationYAnim,
				animSpeedReturn, scaleXAnim, scaleYAnim);
	}

	/**
	 * Must be built before initFinishAnim, which embeds this set.
	 */
	public void initConnCountReturnAnim(final View view) {
		ObjectAnimator translationXAnim = ObjectAnimator.ofFloat(view, "X",
				targetX, onlineDeviceX);
		ObjectAnimator translationYAnim = ObjectAnimator.ofFloat(view, "Y",
				targetY, onlineDeviceY);
		ObjectAnimator scaleXAnim = ObjectAnimator.ofFloat(view, "scaleX",
				2.8f, 1f);
		ObjectAnimator scaleYAnim = ObjectAnimator.ofFloat(view, "scaleY",
				2.8f, 1f);
		animOnlineDeviceReturn = new AnimatorSet();
		animOnlineDeviceReturn
				.setInterpolator(new AccelerateDecelerateInterpolator());
		animOnlineDeviceReturn.setDuration(300);
		animOnlineDeviceReturn.playTogether(translationXAnim,
				translationYAnim, scaleXAnim, scaleYAnim);
	}

	/**
	 * Fades view in from alpha 0 to 1 while animOnlineDeviceReturn sends the last item back; its
	 * end reports ANIM_WHICH_IS_FINISH.
	 */
	public void initFinishAnim(View view) {
		ObjectAnimator alphaAnim;
		alphaAnim = ObjectAnimator.ofFloat(view, "alpha", 0, 1);
		animFinish = new AnimatorSet();
		animFinish.setInterpolator(new AccelerateDecelerateInterpolator());
		animFinish.setDuration(300);
		animFinish.addListener(new Animator.AnimatorListener() {

			@Override
			public void onAnimationStart(Animator animation) {

			}

			@Override
			public void onAnimationRepeat(Animator animation) {

			}

			@Override
			public void onAnimationEnd(Animator animation) {
				listener.animEnd(AnimBiz.ANIM_WHICH_IS_FINISH);
			}

			@Override
			public void onAnimationCancel(Animator animation) {

			}
		});
		animFinish.playTogether(alphaAnim, animOnlineDeviceReturn);
	}

	/**
	 * For the three item keys, a running forward or return set is cancelled first so the forward
	 * set restarts from its initial values. This path expects the matching return set to be built
	 * as well. Sets not yet built are skipped, and unknown keys do nothing.
	 */
	public void startAinm(int whichIs) {
		if (whichIs == ANIM_WHICH_IS_SAFE) {
			if (animSafe != null) {
				if (animSafe.isRunning()) {
					animSafe.cancel();
				}
				if (animSafeReturn.isRunning()) {
					animSafeReturn.cancel();
				}
				animSafe.start();
			}
		} else if (whichIs == ANIM_WHICH_IS_SPEED) {
			if (animSpeed != null) {
				if (animSpeed.isRunning()) {
					animSpeed.cancel();
				}
				if (animSpeedReturn.isRunning()) {
					animSpeedReturn.cancel();
				}
				animSpeed.start();
			}
		} else if (whichIs == ANIM_WHICH_IS_ONLINE_DEVICE) {
			if (animOnlineDevice != null) {
				if (animOnlineDevice.isRunning()) {
					animOnlineDevice.cancel();
				}
				if (animOnlineDeviceReturn.isRunning()) {
					animOnlineDeviceReturn.cancel();
				}
				animOnlineDevice.start();
			}
		} else if (whichIs == ANIM_WHICH_IS_FINISH) {
			if (animFinish != null) {
				animFinish.start();
			}
		} else if (whichIs == ANIM_WHICH_IS_TEST) {
			if (animTestSet != null) {
				animTestSet.start();
			}
		}
	}

	/**
	 * end() snaps each animated property to its final value instead of leaving it part-way. Only
	 * the forward, finish and test sets are covered, not the return sets.
	 */
	public void stopAnim(int whichIs) {
		if (whichIs == ANIM_WHICH_IS_SAFE) {
			if (animSafe != null) {
				animSafe.end();
			}
		} else if (whichIs == ANIM_WHICH_IS_SPEED) {
			if (animSpeed != null) {
				animSpeed.end();
			}
		} else if (whichIs == ANIM_WHICH_IS_ONLINE_DEVICE) {
			if (animOnlineDevice != null) {
				animOnlineDevice.end();
			}
		} else if (whichIs == ANIM_WHICH_IS_FINISH) {
			if (animFinish != null) {
				animFinish.end();
			}
		} else if (whichIs == ANIM_WHICH_IS_TEST) {
			if (animTestSet != null) {
				animTestSet.end();
			}
		}
	}

	/**
	 * Animator.pause and resume exist from API 19, so callers must check the platform version
	 * before using this method or resumeAnim.
	 */
	@TargetApi(19)
	public void pauseAnim(int whichIs) {
		if (whichIs == ANIM_WHICH_IS_SAFE) {
			if (animSafe != null) {
				animSafe.pause();
			}
		} else if (whichIs == ANIM_WHICH_IS_SPEED) {
			if (animSpeed != null) {
				animSpeed.pause();
			}
		} else if (whichIs == ANIM_WHICH_IS_ONLINE_DEVICE) {
			if (animOnlineDevice != null) {
				animOnlineDevice.pause();
			}
		} else if (whichIs == ANIM_WHICH_IS_FINISH) {
			if (animFinish != null) {
				animFinish.pause();
			}
		} else if (whichIs == ANIM_WHICH_IS_TEST) {
			if (animTestSet != null) {
				animTestSet.pause();
			}
		}
	}

	@TargetApi(19)
	public void resumeAnim(int whichIs) {
		if (whichIs == ANIM_WHICH_IS_SAFE) {
			if (animSafe != null) {
				animSafe.resume();
			}
		} else if (whichIs == ANIM_WHICH_IS_SPEED) {
			if (animSpeed != null) {
				animSpeed.resume();
			}
		} else if (whichIs == ANIM_WHICH_IS_ONLINE_DEVICE) {
			if (animOnlineDevice != null) {
				animOnlineDevice.resume();
			}
		} else if (whichIs == ANIM_WHICH_IS_FINISH) {
			if (animFinish != null) {
				animFinish.resume();
			}
		} else if (whichIs == ANIM_WHICH_IS_TEST) {
			if (animTestSet != null) {
				animTestSet.resume();
			}
		}
	}

	/**
	 * Starts the return set after stopping its forward set. The safe case uses end(), which first
	 * snaps the view to the target; the other two use cancel(), which leaves it where it stopped.
	 * The forward set must also be built, and the finish and test keys do nothing here.
	 */
	public void reverseAnim(int whichIs) {
		if (whichIs == ANIM_WHICH_IS_SAFE) {
			if (animSafeReturn != null) {
				if (animSafe.isRunning()) {
					animSafe.end();
				}
				if (animSafeReturn.isRunning()) {
					animSafeReturn.cancel();
				}
				animSafeReturn.start();
			}
		} else if (whichIs == ANIM_WHICH_IS_SPEED) {
			if (animSpeedReturn != null) {
				if (animSpeed.isRunning()) {
					animSpeed.cancel();
				}
				if (animSpeedReturn.isRunning()) {
					animSpeedReturn.cancel();
				}
				animSpeedReturn.start();
			}
		} else if (whichIs == ANIM_WHICH_IS_ONLINE_DEVICE) {
			if (animOnlineDeviceReturn != null) {
				if (animOnlineDevice.isRunning()) {
					animOnlineDevice.cancel();
				}
				if (animOnlineDeviceReturn.isRunning()) {
					animOnlineDeviceReturn.cancel();
				}
				animOnlineDeviceReturn.start();
			}
		}
	}

	/**
	 * Spins view counter-clockwise one full turn per 3600 ms and repeats without end. No listener
	 * is attached, so its stopping is never reported.
	 */
	public void initTestAnim(View view) {
		ObjectAnimator rotationAnim = ObjectAnimator.ofFloat(view, "rotation",
				0f, -360f);
		rotationAnim.setRepeatCount(ObjectAnimator.INFINITE);
		animTestSet = new AnimatorSet();
		animTestSet.setInterpolator(new LinearInterpolator());
		animTestSet.setDuration(3600);
		animTestSet.playTogether(rotationAnim);
	}

	/**
	 * Takes effect only when the test set exists; rate values other than the two constants are
	 * ignored.
	 */
	public void setTestAnimRate(int rate) {
		if (animTestSet != null) {
			if (rate == ANIM_RATE_GENERAL) {
				animTestSet.setDuration(3600);
			} else if (rate == ANIM_RATE_QUICK) {
				animTestSet.setDuration(1200);
			}
		}
	}
}
