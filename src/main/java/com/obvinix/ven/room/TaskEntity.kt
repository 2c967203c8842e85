/*
 * The task table's row type under the name the room helpers use.
 */
package com.obvinix.ven.room

typealias TaskEntity = com.obvinix.ven.model.TaskModel
