/*
 * Declares an empty class with no declared members.
 */
package app.dialog;

public class CompostTasks
{
}
