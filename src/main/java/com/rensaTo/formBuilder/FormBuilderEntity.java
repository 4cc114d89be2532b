/*
 * Declares an empty public class with no fields, constructors or methods.
 */
package com.rensaTo.formBuilder;

public class FormBuilderEntity {
}
