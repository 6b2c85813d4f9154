/*
 * Empty class used only as an owner type for PurchaseSubmitTask.
 */
package app.gameplay;

public final class PurchaseContext
{
}
