// Stand-in for the Cocos2d-x engine's renderer: there is no renderer here.
package org.cocos2dx.lib;

public class Cocos2dxRenderer {
}
