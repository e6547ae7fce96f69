/*
 * Opens a BottomMenu styled either from an HCTheme or from explicit colors and typefaces, and
 * shows it as soon as it is built. showMenu reads the theme and forwards its values to
 * showMenuWithColors, while showMenuFromBuilder configures the builder itself. Every function
 * returns without showing anything when the context is null.
 */
package com.synevik.library.dialog2

import android.content.Context
import android.graphics.Typeface
import androidx.core.content.res.ResourcesCompat
import com.synevik.library.R
import com.synevik.library.core.options.design.HCTheme
import com.synevik.library.menu.BottomMenu

internal fun showMenu(ctx: Context?, menuData: BottomMenu.Menu, theme: HCTheme, listener: BottomMenu.ActionListener) {
    ctx?: return
    val summaryColor = theme.messageArea.messageMenuSummaryTextColor
    val textColor = theme.messageArea.messageMenuTextColor
    // The icon takes the theme's main color only when a custom main color is in use; otherwise it
    // uses the message-area icon color.
    val iconColor = if (theme.usesCustomMainColor()) theme.mainColor else theme.messageArea.messageMenuIconColor
    val backgroundColor = theme.messageArea.messageMenuBackgroundColor
    // Both typefaces come from bundled font resources, and getFont may return null, which the
    // nullable Typeface parameters of showMenuWithColors accept.
    val textTypeface = ResourcesCompat.getFont(ctx, R.font.avenir_regular)
    val summaryTypeface = ResourcesCompat.getFont(ctx, R.font.avenir_demi)

    showMenuWithColors(ctx, menuData, summaryColor, textColor, iconColor, backgroundColor, textTypeface, summaryTypeface, listener)
}

internal fun showMenuFromBuilder(ctx: Context?, menuData: BottomMenu.Menu, theme: HCTheme, listener: BottomMenu.ActionListener) {
    ctx?: return
    val iconColor = if (theme.usesCustomMainColor()) theme.mainColor else theme.messageArea.messageMenuIconColor
    val textTypeface = ResourcesCompat.getFont(ctx, R.font.avenir_regular)
    val summaryTypeface = ResourcesCompat.getFont(ctx, R.font.avenir_demi)

    // Uses the same theme values as showMenu, but the summary color and typeface go to
    // setTitleColor and setTitleTypeface rather than to the summary setters.
    BottomMenu.Builder(ctx)
        .setMenu(menuData)
        .setTitleColor(theme.messageArea.messageMenuSummaryTextColor)
        .setTextColor(theme.messageArea.messageMenuTextColor)
        .setIconColor(iconColor)
        .setBackgroundColor(theme.messageArea.messageMenuBackgroundColor)
        .setItemTypeface(textTypeface)
        .setTitleTypeface(summaryTypeface)
        .setListener(listener)
        .build()
        .show()
}

internal fun showMenuWithColors(ctx: Context?, menuData: BottomMenu.Menu, summaryColor: Int, textColor: Int, iconColor: Int, backgroundColor: Int, textTypeface: Typeface?, summaryTypeface: Typeface?, listener1: BottomMenu.ActionListener) {
    ctx?: return
    BottomMenu.Builder(ctx)
        .setMenu(menuData)
        .setSummaryColor(summaryColor)
        .setTextColor(textColor)
        .setIconColor(iconColor)
        .setBackgroundColor(backgroundColor)
        .setItemTypeface(textTypeface)
        .setSummaryTypeface(summaryTypeface)
        .setListener(listener1)
        .build()
        .show()
}
