/*
 * Declares a listener contract: two no-argument methods and two that take lists of
 * PatternLockView.f.
 */
package com.andrognito.patternlockview.e;

import com.andrognito.patternlockview.PatternLockView;

import java.util.List;

public interface a_2
{
	void e();

	void g();

	void i(List<PatternLockView.f> progressPattern);

	void m(List<PatternLockView.f> pattern);
}
