/*
 * Shows a title-less dialog that previews one selfie image from the ApplicationData singleton and
 * lets the user open SelfieImageGridActivity with it, or close the dialog. onCreateDialog builds
 * the styled window, and onCreateView inflates the layout and calls init. init loads the picture
 * with Glide and wires both buttons, and both read the same entry's bigImage value.
 */
package com.application.mj19.ui.fragments

import android.app.Dialog
import android.app.DialogFragment
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.Button
import android.widget.ImageView
import com.application.mj19.R
import com.application.mj19.util.ApplicationData
import com.bumptech.glide.Glide

class ShareDialog:DialogFragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.share_dialog_layout, container, false)
        init(view)
        return view
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = Dialog(activity, R.style.Dialog_Complete)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        return dialog
    }


    private fun init(view: View){
        val imgDetail = view.findViewById<ImageView>(R.id.img_selfie)
        val close = view.findViewById<ImageView>(R.id.close)
        val btnShare = view.findViewById<Button>(R.id.share_phone)
        // Glide is bound to this fragment, so the load follows the fragment's lifecycle; the
        // selfie list must hold an entry at index 2 when the view is built.
        Glide.with(this).load(ApplicationData.getInstance().defaultJson.selfie[2].bigImage).into(imgDetail)
        btnShare.setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                val intent = Intent(activity, SelfieImageGridActivity::class.java)
                // The started activity reads the image URL under the bigImage key, and the dialog
                // is dismissed only after the launch has been requested.
                intent.putExtra("bigImage", ApplicationData.getInstance().defaultJson.selfie[2].bigImage)
                startActivity(intent)
                this@ShareDialog.dismiss()
            }

        })
        close.setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                this@ShareDialog.dismiss()
            }

        })

    }

}
