/*
 * Stand-in for the crash-report configuration annotation that MyLinkThreeApp carries. The acra jar that the
 * registry serves has no such class, so only its elements are given here, kept at run time.
 */
package org.acra.c;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import org.acra.ReportingInteractionMode;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface a {
	boolean A();

	String a();

	String b();

	ReportingInteractionMode c();

	int n();
}
