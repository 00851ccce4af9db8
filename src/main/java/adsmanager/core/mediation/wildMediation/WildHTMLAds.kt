/*
 * Builds self-contained HTML pages as Kotlin raw strings. Each page has one caller-given id
 * spliced in through string templates, and trimIndent removes its common leading whitespace.
 * Nothing is cached or shared, so every call returns a new string. Apart from the banner, which
 * has no script, the pages report back only by calling methods on a global Android object:
 * closeAd, onAdClicked with a number, and onRewardEarned. That object has to be reachable from the
 * page before those calls run, since both rewarded pages call onRewardEarned by themselves after a
 * five-second countdown.
 */
package adsmanager.core.mediation.wildMediation

import kotlin.text.trimIndent

/**
 * HTML templates for wild mediation ads
 */
object WildHTMLAds {

    /**
     * Returns a 50-pixel-high banner built from HTML and CSS only, with no script and no calls
     * back to the app. The ad unit id is written twice: once in the title attribute, which keeps
     * the full text, and once as visible text that the nowrap, overflow and ellipsis rules cut
     * short when it is wider than the info column. The carousel track holds six icon cards
     * followed by the same six again. The 10-second linear animation slides the track left by half
     * its own width and then starts over from zero, so the repeated set is what is in view as the
     * loop restarts.
     */
    fun getBannerAd(adUnitId: String): String = """
        <!DOCTYPE html>
        <html>
        <head>
            <meta name="viewport" content="width=device-width, initial-scale=1.0, maximum-scale=1.0, user-scalable=no">
            <style>
                * {
                    margin: 0;
                    padding: 0;
                    box-sizing: border-box;
                }
                
                body {
                    font-family: -apple-system, BlinkMacSystemFont, 'Segoe UI', Roboto, sans-serif;
                    background: linear-gradient(135deg, #667eea 0%, #764ba2 100%);
                    height: 50px;
                    display: flex;
                    align-items: center;
                    overflow: hidden;
                    color: white;
                }
                
                .banner-container {
                    display: flex;
                    align-items: center;
                    width: 100%;
                    padding: 0 10px;
                    gap: 10px;
                }
                
                .banner-info {
                    display: flex;
                    flex-direction: column;
                    min-width: 80px;
                    flex-shrink: 0;
                }
                
                .banner-title {
                    font-size: 11px;
                    font-weight: 700;
                    letter-spacing: 0.5px;
                    text-transform: uppercase;
                    margin-bottom: 2px;
                }
                
                .banner-adunit {
                    font-size: 8px;
                    opacity: 0.8;
                    font-family: monospace;
                    white-space: nowrap;
                    overflow: hidden;
                    text-overflow: ellipsis;
                }
                
                .carousel-container {
                    flex: 1;
                    overflow: hidden;
                    position: relative;
                    height: 40px;
                }
                
                .carousel-track {
                    display: flex;
                    gap: 8px;
                    animation: scroll 10s linear infinite;
                }
                
                @keyframes scroll {
                    0% {
                        transform: translateX(0);
                    }
                    100% {
                        transform: translateX(-50%);
                    }
                }
                
                .icon-item {
                    display: flex;
                    flex-direction: column;
                    align-items: center;
                    justify-content: center;
                    min-width: 50px;
                    background: rgba(255, 255, 255, 0.15);
                    border-radius: 8px;
                    padding: 5px;
                    backdrop-filter: blur(10px);
                }
                
                .icon {
                    font-size: 20px;
                    margin-bottom: 2px;
                }
                
                .icon-label {
                    font-size: 7px;
                    opacity: 0.9;
                    text-transform: uppercase;
                    letter-spacing: 0.3px;
                }
            </style>
        </head>
        <body>
            <div class="banner-container">
                <div class="banner-info">
                    <div class="banner-title">Banner</div>
                    <div class="banner-adunit" title="${adUnitId}">$adUnitId</div>
                </div>
                
                <div class="carousel-container">
                    <div class="carousel-track">
                        <div class="icon-item">
                            <div class="icon">🎮</div>
                            <div class="icon-label">Game</div>
                        </div>
                        <div class="icon-item">
                            <div class="icon">🎵</div>
                            <div class="icon-label">Music</div>
                        </div>
                        <div class="icon-item">
                            <div class="icon">📱</div>
                            <div class="icon-label">App</div>
                        </div>
                        <div class="icon-item">
                            <div class="icon">🎬</div>
                            <div class="icon-label">Video</div>
                        </div>
                        <div class="icon-item">
                            <div class="icon">🛍️</div>
                            <div class="icon-label">Shop</div>
                        </div>
                        <div class="icon-item">
                            <div class="icon">⚽</div>
                            <div class="icon-label">Sport</div>
                        </div>
                        <!-- Duplicate for seamless loop -->
                        <div class="icon-item">
                            <div class="icon">🎮</div>
                            <div class="icon-label">Game</div>
                        </div>
                        <div class="icon-item">
                            <div class="icon">🎵</div>
                            <div class="icon-label">Music</div>
                        </div>
                        <div class="icon-item">
                            <div class="icon">📱</div>
                            <div class="icon-label">App</div>
                        </div>
                        <div class="icon-item">
                            <div class="icon">🎬</div>
                            <div class="icon-label">Video</div>
                        </div>
                        <div class="icon-item">
                            <div class="icon">🛍️</div>
                            <div class="icon-label">Shop</div>
                        </div>
                        <div class="icon-item">
                            <div class="icon">⚽</div>
                            <div class="icon-label">Sport</div>
                        </div>
                    </div>
                </div>
            </div>
        </body>
        </html>
    """.trimIndent()

    /**
     * Returns a full-screen interstitial whose buttons call Android.closeAd() and
     * Android.onAdClicked(n). The number comes from Math.floor(Math.random() * 1000) + 1, an
     * integer from 1 to 1000; for example, 0.4567 gives 456 + 1 = 457, which is shown in
     * #randomNumber before being passed on. checkOrientation adds the landscape class when
     * innerWidth exceeds innerHeight (800×400 does, 400×800 does not), which switches to the
     * smaller body.landscape sizes. It runs 100 ms after load, after each resize or orientation
     * change, and every 500 ms. The non-passive touchmove handler can cancel scrolling because
     * passive is false.
     */
    fun getInterstitialAd(adId: String): String = """
            <!DOCTYPE html>
            <html>
            <head>
                <meta name="viewport" content="width=device-width, initial-scale=1.0, maximum-scale=1.0, user-scalable=no, viewport-fit=cover">
                <style>
                    * {
                        margin: 0;
                        padding: 0;
                        box-sizing: border-box;
                    }
                    
                    html, body {
                        margin: 0;
                        padding: 0;
                        width: 100%;
                        height: 100%;
                        overflow: hidden;
                    }
                    
                    body {
                        font-family: -apple-system, BlinkMacSystemFont, 'Segoe UI', Roboto, sans-serif;
                        background-color: #667eea;
                        background: -webkit-linear-gradient(135deg, #667eea 0%, #764ba2 100%);
                        background: linear-gradient(135deg, #667eea 0%, #764ba2 100%);
                        min-height: 100vh;
                        min-width: 100vw;
                        display: flex;
                        justify-content: center;
                        align-items: center;
                        color: white;
                    }
                    
                    /* Landscape mode via class */
                    body.landscape .container {
                        padding: 20px;
                        max-width: 70%;
                    }
                    
                    body.landscape .emoji {
                        font-size: 60px;
                        margin-bottom: 15px;
                    }
                    
                    body.landscape h1 {
                        font-size: 24px;
                        margin-bottom: 10px;
                    }
                    
                    body.landscape .subtitle {
                        font-size: 14px;
                        margin-bottom: 15px;
                    }
                    
                    body.landscape .ad-info {
                        padding: 10px;
                        margin-bottom: 15px;
                        font-size: 12px;
                    }
                    
                    body.landscape .action-btn {
                        padding: 12px 30px;
                        font-size: 16px;
                    }
                    
                    body.landscape #randomNumber {
                        font-size: 36px;
                        margin: 10px 0;
                    }
                    
                    body.landscape .close-btn {
                        top: 15px;
                        right: 15px;
                        width: 40px;
                        height: 40px;
                        font-size: 28px;
                    }
                    
                    .close-btn {
                        position: absolute;
                        top: 20px;
                        right: 20px;
                        font-size: 36px;
                        font-weight: bold;
                        color: white;
                        cursor: pointer;
                        width: 50px;
                        height: 50px;
                        display: flex;
                        align-items: center;
                        justify-content: center;
                        background: rgba(0, 0, 0, 0.3);
                        border-radius: 50%;
                        transition: all 0.3s ease;
                        z-index: 1000;
                        -webkit-tap-highlight-color: transparent;
                    }
                    
                    .close-btn:active {
                        background: rgba(0, 0, 0, 0.5);
                        transform: scale(0.95);
                    }
                    
                    .container {
                        text-align: center;
                        padding: 40px;
                        max-width: 90%;
                    }
                    
                    .emoji {
                        font-size: 80px;
                        margin-bottom: 20px;
                        animation: bounce 2s infinite;
                    }
                    
                    @keyframes bounce {
                        0%, 100% { transform: translateY(0); }
                        50% { transform: translateY(-20px); }
                    }
                    
                    h1 {
                        font-size: 32px;
                        margin-bottom: 20px;
                        font-weight: 600;
                    }
                    
                    .subtitle {
                        font-size: 18px;
                        opacity: 0.9;
                        margin-bottom: 30px;
                        line-height: 1.5;
                    }
                    
                    .ad-info {
                        background: rgba(255, 255, 255, 0.1);
                        padding: 15px;
                        border-radius: 12px;
                        margin-bottom: 30px;
                        font-size: 14px;
                    }
                    
                    .action-btn {
                        background: white;
                        color: #667eea;
                        border: none;
                        padding: 18px 40px;
                        font-size: 18px;
                        font-weight: 600;
                        border-radius: 30px;
                        cursor: pointer;
                        transition: all 0.3s ease;
                        box-shadow: 0 4px 15px rgba(0, 0, 0, 0.2);
                        -webkit-tap-highlight-color: transparent;
                        width: 80%;
                        max-width: 300px;
                    }
                    
                    .action-btn:active {
                        transform: scale(0.95);
                        box-shadow: 0 2px 10px rgba(0, 0, 0, 0.2);
                    }
                    
                    #randomNumber {
                        font-size: 48px;
                        font-weight: bold;
                        margin: 20px 0;
                        color: #FFD700;
                        text-shadow: 2px 2px 4px rgba(0, 0, 0, 0.3);
                    }
                    
                </style>
            </head>
            <body>
                <div class="close-btn" onclick="closeAd()">✕</div>
                
                <div class="container">
                    <div class="emoji">🎮</div>
                    <h1>Test Interstitial Ad</h1>
                    <p class="subtitle">This is a simulated interstitial ad using WebView technology</p>
                    
                    <div class="ad-info">
                        <div>Ad ID: $adId</div>
                        <div style="margin-top: 5px; font-size: 12px; opacity: 0.8;">
                            Powered by Test Mediation
                        </div>
                    </div>
                    
                    <div id="randomNumber"></div>
                    
                    <button class="action-btn" onclick="generateRandomNumber()">
                        🎲 Generate Random Number
                    </button>
                </div>
                
                <script>
                    function closeAd() {
                        Android.closeAd();
                    }
                    
                    function generateRandomNumber() {
                        const randomNum = Math.floor(Math.random() * 1000) + 1;
                        document.getElementById('randomNumber').textContent = randomNum;
                        Android.onAdClicked(randomNum);
                    }
                    
                    // Check and apply orientation
                    function checkOrientation() {
                        const isLandscape = window.innerWidth > window.innerHeight;
                        console.log('Orientation check - Width:', window.innerWidth, 'Height:', window.innerHeight, 'Landscape:', isLandscape);
                        
                        if (isLandscape) {
                            document.body.classList.add('landscape');
                        } else {
                            document.body.classList.remove('landscape');
                        }
                    }
                    
                    // Apply orientation immediately
                    setTimeout(checkOrientation, 100);
                    
                    // Listen for orientation changes
                    window.addEventListener('orientationchange', () => {
                        console.log('orientationchange event');
                        setTimeout(checkOrientation, 300);
                    });
                    
                    window.addEventListener('resize', () => {
                        console.log('resize event');
                        setTimeout(checkOrientation, 100);
                    });
                    
                    // Poll orientation every 500ms as fallback
                    setInterval(checkOrientation, 500);
                    
                    // Prevent accidental navigation
                    document.addEventListener('touchmove', function(e) {
                        e.preventDefault();
                    }, { passive: false });
                </script>
            </body>
            </html>
        """.trimIndent()

    /**
     * Returns a video-style rewarded page driven by a one-second countdown from 5. The ring's dash
     * length and starting offset both equal the circumference 2π·90 ≈ 565.48, so the stroke starts
     * hidden. Each tick sets the offset to 565.48 × (1 − (5 − timeLeft)/5); for example, timeLeft
     * 3 gives 339.29. The 1 s CSS transition smooths each step, and the −90° rotation makes the
     * fill start at the top. At zero the interval is cleared, a check mark replaces the number,
     * and the close button gains the active class, whose pointer-events: auto first lets it take
     * taps. Android.onRewardEarned() is then called once. The 5 appears in the markup and in two
     * script constants.
     */
    fun getNonPlayableRewardedAd(adId: String): String = """
        <!DOCTYPE html>
        <html>
        <head>
            <meta name="viewport" content="width=device-width, initial-scale=1.0, maximum-scale=1.0, user-scalable=no, viewport-fit=cover">
            <style>
                * {
                    margin: 0;
                    padding: 0;
                    box-sizing: border-box;
                }
                
                body {
                    font-family: -apple-system, BlinkMacSystemFont, 'Segoe UI', Roboto, sans-serif;
                    /* VIDEO AD - GREEN/TEAL gradient (VERY DIFFERENT from playable!) */
                    background: linear-gradient(135deg, #11998e 0%, #38ef7d 100%);
                    height: 100vh;
                    display: flex;
                    flex-direction: column;
                    justify-content: center;
                    align-items: center;
                    color: white;
                    overflow: hidden;
                }
                
                .close-btn {
                    position: absolute;
                    top: 20px;
                    right: 20px;
                    font-size: 36px;
                    font-weight: bold;
                    color: white;
                    cursor: pointer;
                    width: 50px;
                    height: 50px;
                    display: flex;
                    align-items: center;
                    justify-content: center;
                    background: rgba(0, 0, 0, 0.3);
                    border-radius: 50%;
                    z-index: 1000;
                    opacity: 0.5;
                    pointer-events: none;
                    transition: all 0.3s;
                }
                
                .close-btn.active {
                    opacity: 1;
                    pointer-events: auto;
                    background: rgba(0, 0, 0, 0.5);
                    box-shadow: 0 0 20px rgba(255, 255, 255, 0.5);
                }
                
                .container {
                    text-align: center;
                    padding: 40px;
                }
                
                .video-icon {
                    font-size: 100px;
                    margin-bottom: 30px;
                    animation: float 3s ease-in-out infinite;
                }
                
                @keyframes float {
                    0%, 100% { transform: translateY(0); }
                    50% { transform: translateY(-20px); }
                }
                
                .title {
                    font-size: 32px;
                    font-weight: bold;
                    margin-bottom: 15px;
                }
                
                .subtitle {
                    font-size: 18px;
                    opacity: 0.9;
                    margin-bottom: 30px;
                }
                
                .ad-info {
                    background: rgba(255, 255, 255, 0.15);
                    padding: 12px;
                    border-radius: 12px;
                    margin-bottom: 30px;
                    font-size: 12px;
                    backdrop-filter: blur(10px);
                    max-width: 300px;
                    margin-left: auto;
                    margin-right: auto;
                }
                
                .ad-info-label {
                    font-size: 10px;
                    opacity: 0.7;
                    text-transform: uppercase;
                    letter-spacing: 0.5px;
                    margin-bottom: 3px;
                }
                
                .ad-info-value {
                    font-family: monospace;
                    font-size: 11px;
                }
                
                .timer-container {
                    background: rgba(255, 255, 255, 0.2);
                    padding: 30px 50px;
                    border-radius: 20px;
                    margin-bottom: 30px;
                    backdrop-filter: blur(10px);
                }
                
                .timer {
                    font-size: 72px;
                    font-weight: bold;
                    font-family: 'Courier New', monospace;
                    text-shadow: 2px 2px 8px rgba(0, 0, 0, 0.3);
                }
                
                .progress-ring {
                    width: 200px;
                    height: 200px;
                    margin: 0 auto 30px;
                }
                
                .progress-ring-circle {
                    stroke: rgba(255, 255, 255, 0.3);
                    fill: transparent;
                    stroke-width: 8;
                }
                
                .progress-ring-circle-fill {
                    stroke: white;
                    fill: transparent;
                    stroke-width: 8;
                    stroke-linecap: round;
                    transform: rotate(-90deg);
                    transform-origin: 50% 50%;
                    transition: stroke-dashoffset 1s linear;
                }
                
                .learn-more-btn {
                    background: white;
                    color: #11998e;
                    border: none;
                    padding: 15px 40px;
                    font-size: 16px;
                    font-weight: 600;
                    border-radius: 30px;
                    cursor: pointer;
                    box-shadow: 0 4px 15px rgba(0, 0, 0, 0.2);
                    margin-top: 20px;
                    transition: all 0.3s ease;
                }
                
                .learn-more-btn:active {
                    transform: scale(0.95);
                    box-shadow: 0 2px 10px rgba(0, 0, 0, 0.2);
                }
            </style>
        </head>
        <body>
            <div class="close-btn" id="closeBtn" onclick="closeAd()">✕</div>
            
            <div class="container">
                <div class="video-icon">📹</div>
                <div class="title">Video Rewarded Ad</div>
                <div class="subtitle">Watch to earn your reward</div>
                
                <div class="ad-info">
                    <div class="ad-info-label">Ad Unit</div>
                    <div class="ad-info-value">$adId</div>
                </div>
                
                <svg class="progress-ring">
                    <circle class="progress-ring-circle" cx="100" cy="100" r="90"/>
                    <circle class="progress-ring-circle-fill" id="progressCircle" 
                            cx="100" cy="100" r="90"
                            stroke-dasharray="565.48" stroke-dashoffset="565.48"/>
                </svg>
                
                <div class="timer-container">
                    <div class="timer" id="timer">5</div>
                </div>
                
                <button class="learn-more-btn" onclick="onLearnMoreClicked()">🔗 Learn More</button>
            </div>
            
            <script>
                let timeLeft = 5;
                const totalTime = 5;
                const circumference = 565.48;
                const progressCircle = document.getElementById('progressCircle');
                const timerDisplay = document.getElementById('timer');
                const closeBtn = document.getElementById('closeBtn');
                
                function updateProgress() {
                    const progress = (totalTime - timeLeft) / totalTime;
                    const offset = circumference * (1 - progress);
                    progressCircle.style.strokeDashoffset = offset;
                }
                
                const countdown = setInterval(() => {
                    timeLeft--;
                    timerDisplay.textContent = timeLeft;
                    updateProgress();
                    
                    if (timeLeft <= 0) {
                        clearInterval(countdown);
                        timerDisplay.textContent = '✓';
                        // Activate close button
                        closeBtn.classList.add('active');
                        // Automatically grant reward when timer completes
                        Android.onRewardEarned();
                    }
                }, 1000);
                
                function closeAd() {
                    // Always call closeAd to properly close the ad
                    Android.closeAd();
                }
                
                function onLearnMoreClicked() {
                    Android.onAdClicked(0);
                }
            </script>
        </body>
        </html>
    """.trimIndent()

    /**
     * Returns a match-3 rewarded page with a 6×6 board of five random gems and the same
     * five-second timer, which at zero hides its display, enables the close button and calls
     * Android.onRewardEarned(). A swipe needs at least 30 px along its longer axis, and it targets
     * the neighbour in that direction only if one exists; from column 5, swiping right does
     * nothing. The swap is checked after 300 ms and undone if no run of three forms. Otherwise
     * matched cells animate for 500 ms, are nulled and add one to score, then survivors fall, gaps
     * refill from the top, and the check repeats until no runs remain. isProcessing ignores
     * touches until then.
     */
    fun getPlayableRewardedAd(adId: String): String = """
        <!DOCTYPE html>
        <html>
        <head>
            <meta name="viewport" content="width=device-width, initial-scale=1.0, maximum-scale=1.0, user-scalable=no, viewport-fit=cover">
            <style>
                * {
                    margin: 0;
                    padding: 0;
                    box-sizing: border-box;
                    user-select: none;
                    -webkit-user-select: none;
                }
                
                body {
                    font-family: -apple-system, BlinkMacSystemFont, 'Segoe UI', Roboto, sans-serif;
                    background: linear-gradient(135deg, #FF6B6B 0%, #FFE66D 100%);
                    height: 100vh;
                    display: flex;
                    flex-direction: column;
                    justify-content: center;
                    align-items: center;
                    color: white;
                    overflow: hidden;
                }
                
                .close-btn {
                    position: absolute;
                    top: 20px;
                    right: 20px;
                    font-size: 36px;
                    font-weight: bold;
                    color: white;
                    cursor: pointer;
                    width: 50px;
                    height: 50px;
                    display: flex;
                    align-items: center;
                    justify-content: center;
                    background: rgba(0, 0, 0, 0.3);
                    border-radius: 50%;
                    z-index: 1000;
                    opacity: 0.5;
                    pointer-events: none;
                    transition: all 0.3s;
                }
                
                .close-btn.active {
                    opacity: 1;
                    pointer-events: auto;
                    background: rgba(0, 0, 0, 0.5);
                    box-shadow: 0 0 20px rgba(255, 255, 255, 0.5);
                }
                
                .timer-display {
                    position: absolute;
                    top: 20px;
                    right: 80px;
                    font-size: 24px;
                    font-weight: bold;
                    color: white;
                    padding: 10px 20px;
                    background: rgba(0, 0, 0, 0.3);
                    border-radius: 25px;
                    z-index: 1000;
                    display: flex;
                    align-items: center;
                    gap: 8px;
                }
                
                .header {
                    text-align: center;
                    margin-bottom: 15px;
                }
                
                .title {
                    font-size: 24px;
                    font-weight: bold;
                    margin-bottom: 8px;
                }
                
                .subtitle {
                    font-size: 14px;
                    opacity: 0.9;
                    margin-bottom: 10px;
                }
                
                .ad-info {
                    background: rgba(255, 255, 255, 0.15);
                    padding: 8px;
                    border-radius: 8px;
                    margin-bottom: 10px;
                    font-size: 10px;
                    backdrop-filter: blur(10px);
                }
                
                .ad-info-label {
                    font-size: 9px;
                    opacity: 0.7;
                    text-transform: uppercase;
                }
                
                .ad-info-value {
                    font-family: monospace;
                    font-size: 10px;
                }
                
                .game-container {
                    background: rgba(255, 255, 255, 0.2);
                    padding: 15px;
                    border-radius: 20px;
                    box-shadow: 0 8px 32px rgba(0, 0, 0, 0.2);
                }
                
                .grid {
                    display: grid;
                    grid-template-columns: repeat(6, 45px);
                    grid-template-rows: repeat(6, 45px);
                    gap: 4px;
                    background: rgba(0, 0, 0, 0.2);
                    padding: 8px;
                    border-radius: 12px;
                }
                
                .gem {
                    width: 45px;
                    height: 45px;
                    display: flex;
                    align-items: center;
                    justify-content: center;
                    font-size: 32px;
                    background: rgba(255, 255, 255, 0.3);
                    border-radius: 8px;
                    cursor: pointer;
                    transition: transform 0.2s, background 0.2s, box-shadow 0.2s;
                    user-select: none;
                    -webkit-user-select: none;
                    touch-action: none;
                }
                
                .gem.selected {
                    transform: scale(1.15);
                    background: rgba(255, 255, 255, 0.6);
                    box-shadow: 0 0 20px rgba(255, 255, 255, 0.9);
                }
                
                .gem.matched {
                    animation: match 0.5s ease-out;
                }
                
                @keyframes match {
                    0% { transform: scale(1); opacity: 1; }
                    50% { transform: scale(1.3) rotate(180deg); opacity: 0.5; }
                    100% { transform: scale(0); opacity: 0; }
                }
                
                .score {
                    margin-top: 15px;
                    text-align: center;
                    font-size: 20px;
                    font-weight: bold;
                }
                
                .learn-more-btn {
                    position: absolute;
                    bottom: 30px;
                    left: 50%;
                    transform: translateX(-50%);
                    background: white;
                    color: #FF6B6B;
                    border: none;
                    padding: 15px 40px;
                    font-size: 16px;
                    font-weight: 600;
                    border-radius: 30px;
                    cursor: pointer;
                    box-shadow: 0 4px 15px rgba(0, 0, 0, 0.2);
                    z-index: 1000;
                    transition: all 0.3s ease;
                }
                
                .learn-more-btn:active {
                    transform: translateX(-50%) scale(0.95);
                    box-shadow: 0 2px 10px rgba(0, 0, 0, 0.2);
                }
            </style>
        </head>
        <body>
            <div class="timer-display">
                <span>⏱️</span>
                <span id="timer">5</span>
            </div>
            <div class="close-btn" onclick="closeAd()">✕</div>
            
            <div class="header">
                <div class="title">💎 Match-3 Puzzle</div>
                <div class="subtitle">Swipe to match gems!</div>
                <div class="ad-info">
                    <div class="ad-info-label">Ad Unit</div>
                    <div class="ad-info-value">$adId</div>
                </div>
            </div>
            
            <div class="game-container">
                <div class="grid" id="grid"></div>
            </div>
            
            <div class="score">Matches: <span id="score">0</span></div>
            
            <button class="learn-more-btn" onclick="onLearnMoreClicked()">🔗 Learn More</button>
            
            <script>
                const gems = ['🔴', '🔵', '🟢', '🟡', '🟣'];
                const gridSize = 6;
                let board = [];
                let score = 0;
                let timeLeft = 5;
                let isProcessing = false;
                let timerInterval = null;
                
                // Swipe detection variables
                let touchStartX = 0;
                let touchStartY = 0;
                let touchStartGem = null;
                const minSwipeDistance = 30; // pixels
                
                function initBoard() {
                    board = [];
                    for (let row = 0; row < gridSize; row++) {
                        board[row] = [];
                        for (let col = 0; col < gridSize; col++) {
                            board[row][col] = gems[Math.floor(Math.random() * gems.length)];
                        }
                    }
                    renderBoard();
                }
                
                function renderBoard() {
                    const grid = document.getElementById('grid');
                    grid.innerHTML = '';
                    
                    for (let row = 0; row < gridSize; row++) {
                        for (let col = 0; col < gridSize; col++) {
                            const gemDiv = document.createElement('div');
                            gemDiv.className = 'gem';
                            gemDiv.textContent = board[row][col];
                            gemDiv.dataset.row = row;
                            gemDiv.dataset.col = col;
                            
                            // Add touch event listeners for swipe
                            gemDiv.addEventListener('touchstart', handleTouchStart, {passive: false});
                            gemDiv.addEventListener('touchend', handleTouchEnd, {passive: false});
                            
                            grid.appendChild(gemDiv);
                        }
                    }
                }
                
                function handleTouchStart(e) {
                    if (isProcessing) return;
                    
                    e.preventDefault();
                    const touch = e.touches[0];
                    touchStartX = touch.clientX;
                    touchStartY = touch.clientY;
                    
                    const gem = e.currentTarget;
                    touchStartGem = {
                        row: parseInt(gem.dataset.row),
                        col: parseInt(gem.dataset.col)
                    };
                    
                    // Visual feedback
                    gem.classList.add('selected');
                }
                
                function handleTouchEnd(e) {
                    if (isProcessing || !touchStartGem) return;
                    
                    e.preventDefault();
                    const touch = e.changedTouches[0];
                    const touchEndX = touch.clientX;
                    const touchEndY = touch.clientY;
                    
                    // Calculate swipe distance
                    const deltaX = touchEndX - touchStartX;
                    const deltaY = touchEndY - touchStartY;
                    const absDeltaX = Math.abs(deltaX);
                    const absDeltaY = Math.abs(deltaY);
                    
                    // Remove visual feedback
                    document.querySelectorAll('.gem.selected').forEach(g => g.classList.remove('selected'));
                    
                    // Determine swipe direction
                    if (Math.max(absDeltaX, absDeltaY) < minSwipeDistance) {
                        // Too short, not a swipe
                        touchStartGem = null;
                        return;
                    }
                    
                    let targetGem = null;
                    
                    if (absDeltaX > absDeltaY) {
                        // Horizontal swipe
                        if (deltaX > 0) {
                            // Swipe right
                            if (touchStartGem.col < gridSize - 1) {
                                targetGem = {row: touchStartGem.row, col: touchStartGem.col + 1};
                            }
                        } else {
                            // Swipe left
                            if (touchStartGem.col > 0) {
                                targetGem = {row: touchStartGem.row, col: touchStartGem.col - 1};
                            }
                        }
                    } else {
                        // Vertical swipe
                        if (deltaY > 0) {
                            // Swipe down
                            if (touchStartGem.row < gridSize - 1) {
                                targetGem = {row: touchStartGem.row + 1, col: touchStartGem.col};
                            }
                        } else {
                            // Swipe up
                            if (touchStartGem.row > 0) {
                                targetGem = {row: touchStartGem.row - 1, col: touchStartGem.col};
                            }
                        }
                    }
                    
                    if (targetGem) {
                        swapGems(touchStartGem, targetGem);
                    }
                    
                    touchStartGem = null;
                }
                
                function swapGems(gem1, gem2) {
                    isProcessing = true;
                    const temp = board[gem1.row][gem1.col];
                    board[gem1.row][gem1.col] = board[gem2.row][gem2.col];
                    board[gem2.row][gem2.col] = temp;
                    
                    renderBoard();
                    
                    setTimeout(() => {
                        const matches = findMatches();
                        if (matches.length > 0) {
                            removeMatches(matches);
                        } else {
                            // Swap back if no match
                            const tempBack = board[gem1.row][gem1.col];
                            board[gem1.row][gem1.col] = board[gem2.row][gem2.col];
                            board[gem2.row][gem2.col] = tempBack;
                            renderBoard();
                            isProcessing = false;
                        }
                    }, 300);
                }
                
                function findMatches() {
                    const matches = [];
                    
                    // Check horizontal
                    for (let row = 0; row < gridSize; row++) {
                        for (let col = 0; col < gridSize - 2; col++) {
                            if (board[row][col] === board[row][col + 1] && 
                                board[row][col] === board[row][col + 2]) {
                                matches.push({row, col}, {row, col: col + 1}, {row, col: col + 2});
                            }
                        }
                    }
                    
                    // Check vertical
                    for (let col = 0; col < gridSize; col++) {
                        for (let row = 0; row < gridSize - 2; row++) {
                            if (board[row][col] === board[row + 1][col] && 
                                board[row][col] === board[row + 2][col]) {
                                matches.push({row, col}, {row: row + 1, col}, {row: row + 2, col});
                            }
                        }
                    }
                    
                    // Remove duplicates
                    return matches.filter((v, i, a) => a.findIndex(t => (t.row === v.row && t.col === v.col)) === i);
                }
                
                function removeMatches(matches) {
                    matches.forEach(({row, col}) => {
                        const gemDiv = document.querySelector('[data-row="' + row + '"][data-col="' + col + '"]');
                        if (gemDiv) gemDiv.classList.add('matched');
                    });
                    
                    setTimeout(() => {
                        matches.forEach(({row, col}) => {
                            board[row][col] = null;
                        });
                        
                        score++;
                        updateScore();
                        dropGems();
                    }, 500);
                }
                
                function dropGems() {
                    for (let col = 0; col < gridSize; col++) {
                        let emptyRow = gridSize - 1;
                        for (let row = gridSize - 1; row >= 0; row--) {
                            if (board[row][col] !== null) {
                                if (row !== emptyRow) {
                                    board[emptyRow][col] = board[row][col];
                                    board[row][col] = null;
                                }
                                emptyRow--;
                            }
                        }
                        
                        // Fill empty spaces
                        for (let row = 0; row <= emptyRow; row++) {
                            board[row][col] = gems[Math.floor(Math.random() * gems.length)];
                        }
                    }
                    
                    renderBoard();
                    
                    setTimeout(() => {
                        const newMatches = findMatches();
                        if (newMatches.length > 0) {
                            removeMatches(newMatches);
                        } else {
                            isProcessing = false;
                        }
                    }, 300);
                }
                
                function updateScore() {
                    document.getElementById('score').textContent = score;
                }
                
                function startTimer() {
                    timerInterval = setInterval(() => {
                        timeLeft--;
                        document.getElementById('timer').textContent = timeLeft;
                        
                        if (timeLeft <= 0) {
                            clearInterval(timerInterval);
                            // Hide timer when it reaches 0
                            document.querySelector('.timer-display').style.display = 'none';
                            // Activate close button
                            document.querySelector('.close-btn').classList.add('active');
                            // Automatically grant reward when timer completes
                            Android.onRewardEarned();
                        }
                    }, 1000);
                }
                
                function closeAd() {
                    if (timerInterval) {
                        clearInterval(timerInterval);
                    }
                    // Always call closeAd to properly close the ad
                    Android.closeAd();
                }
                
                function onLearnMoreClicked() {
                    Android.onAdClicked(0);
                }
                
                // Start game and timer
                initBoard();
                startTimer();
            </script>
        </body>
        </html>
    """.trimIndent()
}
