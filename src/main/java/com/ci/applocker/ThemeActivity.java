/*
 * Theme picker that shows eight theme thumbnails in a grid and tints the header from the saved
 * theme id. Tapping a cell saves its position as "selectedthemeid" in "ThemeIdPref" and opens
 * ApplicationListActivity. The back icon opens AppLockerPreferenceActivity instead, and both paths
 * finish this screen. The saved number is the same id SetPatternLockActivity reads to choose its
 * background.
 */
package com.ci.applocker;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

public class ThemeActivity extends Activity {
	
	GridView gridview;
	/**
	 * Static, so it keeps referring to this layout until the next onCreate replaces it.
	 */
	public static LinearLayout themelayout;
	
	/**
	 * The array order defines the theme ids: position 0 is the hill theme and 5 the default theme.
	 * It must stay in step with the id branches here and in SetPatternLockActivity.
	 */
	Integer[] mThumbIds = {
			 
			R.drawable.hill_theme, R.drawable.blue_theme,R.drawable.green_theme,
			R.drawable.purple_theme,R.drawable.pink_theme, R.drawable.default_theme,
			R.drawable.nimbuzz_theme, R.drawable.red_theme,
			 
			};
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.themelist_layout);
		gridview=(GridView) findViewById(R.id.grid_view);
		themelayout=(LinearLayout) findViewById(R.id.themelayout);
		
		
		SharedPreferences sharedpreferences = getSharedPreferences("ThemeIdPref", Context.MODE_PRIVATE);

		// If nothing is saved, the id is 0.
		int themeid=sharedpreferences.getInt("selectedthemeid", 0);
		
		// Each id from 0 to 7 sets one header colour. Any other id keeps the layout's own
		// background.
		if(themeid==5)
		{
			themelayout.setBackgroundResource(R.color.headercolor);
			
		}
		else if(themeid==1)
        {
        	
        	themelayout.setBackgroundResource(R.color.blue);
        }
        else if(themeid==2)
        	
        {
        	themelayout.setBackgroundResource(R.color.green);
        	
        }
        else if(themeid==3)
        	
        
        	themelayout.setBackgroundResource(R.color.purple);
        else if(themeid==4)
        	
        {
        	themelayout.setBackgroundResource(R.color.pink);
        	
        }
        
        else if(themeid==0)
        	
        {
        	themelayout.setBackgroundResource(R.color.nature);
        	
        }
        else if(themeid==6)
        	
        {
        	themelayout.setBackgroundResource(R.color.nimbuzz);
        	
        }
        else if(themeid==7)
            
        {
            themelayout.setBackgroundResource(R.color.red);
            
        }
        
		ImageView iv_back=(ImageView) findViewById(R.id.iv_back);
		
		iv_back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				
				// The settings screen is started and this one finished, so back from settings does
				// not return here.
				Intent i=new Intent(ThemeActivity.this,AppLockerPreferenceActivity.class);
				startActivity(i);
				finish();
				
				
			}
		});
		
		// The adapter is an inner class, so it reads mThumbIds and the activity's application
		// context.
		gridview.setAdapter(new ContextAdpter(ThemeActivity.this));
		
		gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() 
		
		{
			
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id)
			{
				
				
				SharedPreferences sharedpreferences = getSharedPreferences("ThemeIdPref", Context.MODE_PRIVATE);
				SharedPreferences.Editor editor = sharedpreferences.edit();
				// position is the clicked cell, 0 to 7. commit writes before the next screen
				// starts.
				editor.putInt("selectedthemeid", position);
				editor.commit();
				
				
				Intent i=new Intent(ThemeActivity.this,ApplicationListActivity.class);
				startActivity(i);
				finish();
				
				
				
			}
		});
		
	}
	
/**
 * Adapter that serves one thumbnail cell per mThumbIds entry.
 */
public class ContextAdpter extends BaseAdapter
{
    
    Context mContext;
    
    
    public ContextAdpter(Context c)
    {
        this.mContext=c;
    
    }
    
    @Override
    public int getCount() {
        // The count is fixed by the array, 8 cells.
        return mThumbIds.length;
    }
    
    @Override
    public Object getItem(int position) {
        return mThumbIds[position];
    }
    
    @Override
    public long getItemId(int position) {
        // Every id is 0, and the click handler uses position instead.
        return 0;
    }
    
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        
        
        
        View view;
        // convertView is not reused, so each call inflates a new cell from the application
        // context.
        LayoutInflater inflater = LayoutInflater.from(getApplicationContext());
        view = inflater.inflate(R.layout.gridmodel, null);
        
        ImageView appimage =(ImageView) view.findViewById(R.id.app_image);
        
        appimage.setImageResource(mThumbIds[position]);
        
        return view;
    }

}

}
