/*
 * Adds nothing to ExceptionMessageListModel and reuses all of its fields unchanged.
 */
package com.peltera.CaringStar.Model;

public class ExcdeptionListWhitoutCodeModel extends ExceptionMessageListModel {
}
