/*
 * Field-less type; group screens declare handler methods that take it as their argument.
 */
package com.veltevio.gpgame.module.gpgroup.event;

public class GroupEvent {
}
