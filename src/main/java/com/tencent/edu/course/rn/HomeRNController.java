/*
 * Persistent app component that declares no members of its own.
 */
package com.tencent.edu.course.rn;

import com.tencent.edu.framework.component.PersistentAppComponent;

public class HomeRNController extends PersistentAppComponent {

}
