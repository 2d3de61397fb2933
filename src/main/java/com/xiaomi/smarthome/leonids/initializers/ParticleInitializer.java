package com.xiaomi.smarthome.leonids.initializers;

import com.xiaomi.smarthome.leonids.Particle;

import java.util.Random;

/** Sets one starting value of a new particle. */
public interface ParticleInitializer {
    void initParticle(Particle p, Random r);
}
