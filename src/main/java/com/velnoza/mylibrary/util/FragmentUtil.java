/*
 * Runs single fragment transactions (replace, add, hide or show) on the support fragment manager
 * of the context last passed to getInstanceFor, committing each one separately. That context must
 * be a FragmentActivity because every method casts it; any other context throws
 * ClassCastException.
 */
package com.velnoza.mylibrary.util;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

public class FragmentUtil {

	private FragmentUtil() {

	}

	private static volatile FragmentUtil fragmentUtil;
	private static Context context;

	public static FragmentUtil getInstanceFor(Context context) {
		// The static context is replaced on every call, so transactions go to whichever activity
		// fetched the instance last.
		FragmentUtil.context = context;
		if (fragmentUtil == null) {
			synchronized (FragmentUtil.class) {
				fragmentUtil = new FragmentUtil();
			}
		}
		return fragmentUtil;
	}

	/*
	 * 描述：通过Fragment替换一个Layout布局
	 */
	public void replaceFragment(int id, Fragment fragment) {
		FragmentTransaction mFragmentTransaction = ((FragmentActivity) (context)).getSupportFragmentManager()
				.beginTransaction();
		// replace removes the fragments already in the container with this id before adding the
		// new one.
		mFragmentTransaction.replace(id, fragment);
		// commit schedules the transaction instead of running it at once, and throws if the
		// activity has already saved its state.
		mFragmentTransaction.commit();
	}

	public void addFragment(int id, Fragment fragment) {
		FragmentTransaction fragmentTransaction = ((FragmentActivity) (context)).getSupportFragmentManager().beginTransaction();  //开启Fragment事务
		fragmentTransaction.add(id,fragment);
		fragmentTransaction.commit();
	}
	
	public void hideFragment(Fragment fragment) {
		FragmentTransaction fragmentTransaction = ((FragmentActivity) (context)).getSupportFragmentManager().beginTransaction();
		fragmentTransaction.hide(fragment);
		fragmentTransaction.commit();
	}
	
	public void showFragment(Fragment fragment) {
		FragmentTransaction fragmentTransaction = ((FragmentActivity) (context)).getSupportFragmentManager().beginTransaction();
		fragmentTransaction.show(fragment);
		fragmentTransaction.commit();
	}

}
