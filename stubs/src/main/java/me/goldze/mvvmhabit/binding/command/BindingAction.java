// Stands in for MVVMHabit's (me.goldze.mvvmhabit) BindingAction: only the members the app calls.
package me.goldze.mvvmhabit.binding.command;

/**
 * A command action with no parameter.
 */
public interface BindingAction {
    void call();
}
