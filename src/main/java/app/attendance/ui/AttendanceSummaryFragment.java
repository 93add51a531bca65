package app.attendance.ui;

import a.h.b.e_2;
import a.l.b.m;
import a.o.p;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.SummaryAdapter;
import app.model.Course;
import app.viewmodel.AttendanceViewModel;
import b.c.a.c.a_2;
import in.bitcode.bitcodefacultyapp.MainActivity;
import in.bitcode.bitcodefacultyapp.R;

import java.util.ArrayList;

/**
 * Summary List fragment
 */

public class AttendanceSummaryFragment extends m {
    public static final int DEFAULT_STATE = 0;
    public SummaryAdapter adapter;
    public ArrayList<Course> summaryItems;
    public int batchId;
    public LinearLayoutManager layoutManager;
    public RecyclerView recyclerView;
    public String filterStatus = "0";
    public String fromDate = "0";
    public String toDate = "0";
    public boolean filterApplied = false;
    public SummaryDetailsFragment pendingResult;
    public Context context;
    public Context activity;
    public TextView noMessageView;
    public RelativeLayout loadingLayout;
    public AttendanceViewModel viewModel;
    public AttendanceFilterDialog filterDialog;

    public class SummaryItemClickListener implements SummaryAdapter.SummaryCallback {
        @Override
        public void onClickListener(int position) {
        }
    }

    public class FilterListener implements AttendanceFilterDialog.FilterCallback {

        public void onFilterClickListener(String fromDate, String toDate) {
            AttendanceSummaryFragment.this.summaryItems.clear();
            AttendanceSummaryFragment.this.filterDialog.J0();
            AttendanceSummaryFragment.this.fromDate = fromDate;
            AttendanceSummaryFragment.this.toDate = toDate;
            AttendanceSummaryFragment.this.filterApplied = true;
            AttendanceSummaryFragment.this.viewModel.fetchBatchAttendance(AttendanceSummaryFragment.this.batchId, "1", fromDate, toDate);
            AttendanceSummaryFragment.this.loadSummaries();
        }
    }

    public final void loadSummaries() {
        this.viewModel.attendanceData.i(D());
        this.viewModel.attendanceData.d(D(), new p() {

            @Override
            public void a(Object obj) {
                ArrayList<Course> arrayList = (ArrayList) obj;
                if (arrayList != null) {
                    if (arrayList.size() > 0) {
                        AttendanceSummaryFragment.this.noMessageView.setVisibility(View.GONE);
                        AttendanceSummaryFragment.this.summaryItems.clear();
                        for (int i = 0; i < arrayList.size(); i++) {
                            AttendanceSummaryFragment.this.summaryItems.add(arrayList.get(i));
                        }
                        AttendanceSummaryFragment.this.adapter.a_5.b();
                        return;
                    }
                    AttendanceSummaryFragment.this.summaryItems.clear();
                    AttendanceSummaryFragment.this.adapter.a_5.b();
                    AttendanceSummaryFragment.this.noMessageView.setVisibility(View.VISIBLE);
                }
            }
        });
        this.viewModel.loading.d(D(), new p() {

            @Override
            public void a(Object obj) {
                AttendanceSummaryFragment.this.loadingLayout.setVisibility(((Boolean) obj).booleanValue() ? View.VISIBLE : View.GONE);
            }
        });
    }

    @Override
    public void Q(Menu menu, MenuInflater menuInflater) {
        menu.clear();
        menuInflater.inflate(R.menu.menu_message, menu);
    }

    @Override
    public boolean a0(MenuItem menuItem) {
        if (menuItem.getItemId() == R.id.menu_filter_product) {
            if (a_2.s(this.context)) {
                this.filterDialog = new AttendanceFilterDialog(this.activity, this.fromDate, this.toDate, this.filterApplied);
                this.filterDialog.callback = new FilterListener();
                this.filterDialog.G0(true);
                this.filterDialog.I0(j(), null);
            } else {
                ((MainActivity) g()).showSnackbar(this.activity.getResources().getString(R.string.check_net_connection));
            }
        }
        return false;
    }

    @Override
    public View R(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View inflate = layoutInflater.inflate(R.layout.lay_fragment_summary_list, viewGroup, false);
        y0(true);
        inflate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        if (this.o_2 != null) {
            this.batchId = this.o_2.getInt("batch_id");
        }
        this.activity = g();
        this.context = k();
        this.recyclerView = (RecyclerView) inflate.findViewById(R.id.rv_summary_list);
        this.noMessageView = (TextView) inflate.findViewById(R.id.textViewNoMessageFound);
        this.loadingLayout = (RelativeLayout) inflate.findViewById(R.id.relativeLayoutLoadingProgressBar);
        this.summaryItems = new ArrayList<>();
        this.viewModel = (AttendanceViewModel) e_2.D(this).a(AttendanceViewModel.class);
        this.adapter = new SummaryAdapter(g(), this.summaryItems);
        this.adapter.clickListener = new SummaryItemClickListener();
        this.layoutManager = new LinearLayoutManager(g());
        this.layoutManager.C1(1);
        this.recyclerView.setLayoutManager(this.layoutManager);
        this.recyclerView.setAdapter(this.adapter);
        if (a_2.s(this.context)) {
            this.viewModel.fetchBatchAttendance(this.batchId, this.filterStatus, this.fromDate, this.toDate);
            loadSummaries();
        } else {
            ((MainActivity) g()).showSnackbar(this.activity.getResources().getString(R.string.check_net_connection));
        }
        return inflate;
    }

    @Override
    public void S() {
        M = true;
        ((MainActivity) g()).updateToolbar(true, "Attendance");
    }

    @Override
    public void g0() {
        M = true;
        ((MainActivity) g()).updateToolbar(true, "Attendance History");
    }
}
