/*
 * Gives each emitted particle a random starting alpha between the two bounds.
 */
package com.xiaomi.smarthome.newui.card;

import com.xiaomi.smarthome.leonids.Particle;
import com.xiaomi.smarthome.leonids.initializers.ParticleInitializer;

import java.util.Random;

public class AlphaInitializer implements ParticleInitializer {
    private int ALPHA_MAX = 255;
    private int ALPHA_MIN = 255;

    public AlphaInitializer(int alphaMax, int alphaMin) {
        this.ALPHA_MAX = alphaMax;
        this.ALPHA_MIN = alphaMin;
    }

    @Override
    public void initParticle(Particle p, Random r) {
        // nextFloat is in [0,1), so with max 200 and min 100 the cast alpha is in 100..199.
        p.mAlpha = (int) ((ALPHA_MAX - ALPHA_MIN) * r.nextFloat() + ALPHA_MIN);
    }
}
