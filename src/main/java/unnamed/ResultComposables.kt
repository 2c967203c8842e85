/*
 * Holds three composable lambdas that chain the result screen together: the scaffold themes a
 * surface, and the surface hosts the page.
 */
package unnamed

import androidx.compose.runtime.Composable

object ResultComposables {

    val scaffoldContentLambda: @Composable () -> Unit = @Composable {
        ResultScaffoldContent.Content()
    }

    val surfaceContentLambda: @Composable () -> Unit = @Composable {
        ResultSurfaceContent.Content()
    }

    val pageContentLambda: @Composable () -> Unit = @Composable {
        ResultPageContent.Content()
    }
}
