/*
 * Exposes one MutableLiveData of picked paths through getChoices, so any holder of this view model can
 * both set and observe the voice choices.
 */
package com.obvinix.ven.ui.aihuman.viewmodels;

import androidx.compose.runtime.internal.StabilityInferred;
import androidx.lifecycle.MutableLiveData;

import com.obvinix.ven.network.BaseViewModel;

@StabilityInferred(parameters = 0)
public final class VoiceChoiceViewModel extends BaseViewModel {
   public final MutableLiveData<String> choices = new MutableLiveData<>();

   public final MutableLiveData<String> getChoices() {
      return this.choices;
   }
}
