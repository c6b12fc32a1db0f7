/*
 * Empty view model with no state, obtained by HomeFragment.
 */
package com.evberix.rbmsv3.ui.home

import androidx.lifecycle.ViewModel

class HomeViewModel : ViewModel()
