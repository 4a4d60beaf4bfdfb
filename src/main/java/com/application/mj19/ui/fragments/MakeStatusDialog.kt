/*
 * Shows a title-less dialog whose share button and close icon both simply dismiss it.
 * onCreateDialog supplies the styled window, and onCreateView inflates the layout into it and
 * wires both click handlers through init.
 */
package com.application.mj19.ui.fragments

import android.app.Dialog
import android.app.DialogFragment
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.Button
import android.widget.ImageView
import com.application.mj19.R

class MakeStatusDialog:DialogFragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.make_status_dialog_layout, container, false)
        init(view)
        return view
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // The custom style passed to the Dialog constructor replaces the default dialog theme, and
        // the title feature is dropped here because window features must be requested before any
        // content is attached.
        val dialog = Dialog(activity, R.style.Dialog_Complete)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        return dialog
    }


    private fun init(view: View){
        val close = view.findViewById<ImageView>(R.id.close)
        val btnShare = view.findViewById<Button>(R.id.share_phone)
        btnShare.setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                this@MakeStatusDialog.dismiss()
            }

        })
        close.setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                this@MakeStatusDialog.dismiss()
            }

        })

    }
}
