/*
 * Shows a splash screen that fades and slides in a title, grows a gradient divider beneath it,
 * then fades in a tagline, and calls onTimeout about four seconds after the sequence starts.
 * Animatable holders drive the graphicsLayer and width modifiers, so each frame's value change
 * recomposes the nodes that read them.
 */
package com.example.kinsfolktv

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.CubicBezierEasing
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

@Composable
fun SplashScreen(onTimeout: () -> Unit) {
    // Start values are offsets in pixels, because graphicsLayer translationY takes pixels; 10
    // means the title begins 10 px below its resting spot and rises to 0.
    val titleOffsetY = remember { Animatable(10f) }
    val titleAlpha = remember { Animatable(0f) }
    // Fraction of the column's width passed to fillMaxWidth; it grows from 0 to 0.6.
    val lineWidth = remember { Animatable(0f) }

    val taglineOffsetY = remember { Animatable(5f) } // Slides up from 5px to 0px
    val taglineAlpha = remember { Animatable(0f) }

    // Keyed on Unit so the sequence runs once each time the screen enters composition; leaving
    // composition cancels it, and then onTimeout is never called.
    LaunchedEffect(Unit) {
        // Orchestrate the animations
        launch { titleOffsetY.animateTo(0f, animationSpec = tween(1000)) }
        launch { titleAlpha.animateTo(1f, animationSpec = tween(1000)) }

        // The delays add up on this coroutine while each launch runs alongside it, so the divider
        // runs from 200 ms to 2700 ms and the tagline from 500 ms to 2500 ms.
        delay(200)
        launch {
            lineWidth.animateTo(
                0.6f,
                animationSpec = tween(2500, easing = CubicBezierEasing(0.25f, 1f, 0.5f, 1f))
            )
        }

        delay(300)
        launch { taglineOffsetY.animateTo(0f, animationSpec = tween(2000)) }
        launch { taglineAlpha.animateTo(1f, animationSpec = tween(2000)) }

        // Delays of 200 + 300 + 3500 put onTimeout at 4000 ms, about 1300 ms after the divider
        // settles.
        delay(3500)
        onTimeout()
    }

    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(motifBackground),
        contentAlignment = Alignment.Center
    ) {
        Column(
            modifier = Modifier.fillMaxWidth(),
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.Center
        ) {
            // Title
            Text(
                text = "KinsFolkTV",
                modifier = Modifier.graphicsLayer(alpha = titleAlpha.value, translationY = titleOffsetY.value),
                color = Color.White,
                fontSize = 48.sp,
                fontWeight = FontWeight.Light,
                letterSpacing = 2.sp
            )

            Spacer(Modifier.height(14.dp))

            // Animated Divider
            Box(
                modifier = Modifier
                    .fillMaxWidth(lineWidth.value)
                    .height(1.dp)
                    .background(brush = Brush.horizontalGradient(listOf(Color.Transparent, motifFocusNeon.copy(alpha=0.8f), Color.Transparent)))
            )

            Spacer(Modifier.height(18.dp))

            // Tagline
            Text(
                text = "CRAFTED BY NORTHWIND STUDIO®",
                modifier = Modifier.graphicsLayer(alpha = taglineAlpha.value, translationY = taglineOffsetY.value),
                color = motifFocusNeon.copy(alpha = 0.6f),
                fontSize = 12.sp,
                letterSpacing = 1.sp
            )
        }
    }
}
