/*
 * Declares an empty public class with no fields, methods or state.
 */
package projectdemo.smsf.com.projecttemplate;

public class DataBindingTriggerClass {
}
