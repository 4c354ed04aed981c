// Stands in for MVVMHabit's (me.goldze.mvvmhabit) BindingCommand: only the members the app calls.
package me.goldze.mvvmhabit.binding.command;

/**
 * A command bound from a layout; runs its action when executed.
 */
public class BindingCommand<T> {
    private BindingAction execute;

    public BindingCommand(BindingAction execute) {
        this.execute = execute;
    }

    public void execute() {
        if (execute != null) {
            execute.call();
        }
    }
}
