package com.andrognito.patternlockview;

/**
 * Stand-in for the pattern lock library's view, which no registry here serves. It holds only what
 * a_2 names: the type of one dot of a pattern.
 */
public class PatternLockView
{
	public static class f
	{
	}
}
