/*
 * Koin definitions: one shared UserRepository and one DataProvider for the whole app, and view
 * models created for each owner that asks.
 */
package module

import com.draravia.fruit.viewmodel.LantaRenViewModel
import com.draravia.fruit.viewmodel.MineViewModel
import dispatch.DataProvider
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.module.Module
import org.koin.dsl.module
import repository.UserRepository

/**
 * The Koin modules KtApp starts: the view models the screens get from Koin, and what they take.
 */
object AppModules {

    private val appModule = module {
        single { UserRepository() }
        single { DataProvider() }
        viewModel { LantaRenViewModel() }
        // Each get() resolves one constructor argument by type from the definitions Koin holds,
        // such as the two singles above.
        viewModel { MineViewModel(get(), get()) }
    }

    fun all(): List<Module> = listOf(appModule)
}
