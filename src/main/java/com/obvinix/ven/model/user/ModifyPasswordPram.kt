/*
 * Body of /password/find: the email, the new password and its repeat (both encrypted), and the terminal.
 */
package com.obvinix.ven.model.user

data class ModifyPasswordPram(val email: String, val password: String, val name: String, val terminalAppId: Int)
