/*
 * Pairs a TaskType with a target, both fixed at construction and exposed only through getters. The
 * target is held as a plain Object, so its type is not checked here.
 */
package com.fs.starfarer.combat.overlay;

public class TaskOrder
{
    private TaskType taskType;
    private Object target;

    public static enum TaskType
    {
        MOVE_TO_LOCATION,
        ESCORT_TARGET,
        CLOSE_ESCORT_TARGET,
        ATTACK_TARGET,
        SEARCH_AND_DESTROY,
        RETURN_TO_CARRIER,
        RETREAT,
    }

    public TaskOrder(TaskType taskType, Object target)
    {
        this.taskType = taskType;
        this.target = target;
    }

    public TaskType getTaskType()
    {
        return taskType;
    }

    public Object getTarget()
    {
        return target;
    }
}
