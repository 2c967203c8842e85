/*
 * The state of one of the AI human view model's requests, as the view model hands it to Compose.
 */
package unnamed

class AiUiState
