/*
 * Builds the final-test settings once, when the object is injected. It starts from client-side
 * defaults read from string resources. If the configuration manager returns settings for the
 * "trainings" module, their trainings part is merged with those defaults. getSettings then returns
 * the stored result without recomputing it.
 */
package com.elberex.learn.data;

import android.content.Context;

import com.elberex.core.data.common.TestSettings;
import com.elberex.core.services.configuration.ConfigurationManager;
import com.elberex.learn.R;
import com.elberex.learn.services.api.dto.TrainingTestSettings;
import com.elberex.screens.android.di.AppContext;

import javax.inject.Inject;

/*
* Контейнер, который хранит настройки для итогового теста курса/тренировки
* */
public class FinalTestSettingsProvider {
    private Context context;
    private TestSettings settings;

    @Inject
    public FinalTestSettingsProvider(ConfigurationManager manager, @AppContext Context context) {
        // The context must be stored before getDefault runs, because getDefault reads its alert
        // texts from the context's resources.
        this.context = context;
        // The defaults are stored first so the merge below can read them through getSettings().
        // When the configuration has no trainings entry, they stay as the result.
        settings = getDefault();
        TrainingTestSettings trainingTypeSettings = manager.getModuleSettings("trainings", TrainingTestSettings.class);//Загружаем настройки конфигурации относящиеся к тренировкам
        if (trainingTypeSettings != null) {
            settings = getSettings().merge(new TestSettings(trainingTypeSettings.trainings));//Объединяем настройки по-умолчанию с настройками конфигурации
        }
    }

    /*
    * Настройки по-умолчанию, которые хранятся в клиентской части
    * */
    protected TestSettings getDefault() {
        return new TestSettings(true,
                context.getString(R.string.learn_fin_test_min_success_alert_text),
                context.getString(R.string.learn_fin_test_success_pass_alert_text),
                context.getString(R.string.learn_fin_test_bad_pass_alert_text),
                1,
                true,
                true,
                true,
                2);
    }

    public TestSettings getSettings() {
        return settings;
    }
}
