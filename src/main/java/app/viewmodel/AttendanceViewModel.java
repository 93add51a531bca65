/*
 * Turns attendance-related server responses into lists of model objects and publishes them through
 * LiveData for the UI. fetchBatchAttendance sets a flag, gets a response holder from the
 * RepositoryAttendance singleton and observes it. Each delivered ApiResponse reaches the static
 * handleResponse, which picks a parser from the public flags rather than from the request that
 * produced it. The three flags and the three reusable lists are shared mutable state. Each parser
 * clears its list, refills it from the response's "data" array and posts that same list instance.
 */
package app.viewmodel;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import app.model.Attachment;
import app.model.Course;
import app.model.Item;
import app.model.Section;
import app.model.Semester;
import app.request2.ApiResponse;

import in.bitcode.bitcodefacultyapp.repositories.RepositoryAttendance;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Extends AndroidViewModel so the constructor receives the Application, which then serves as the
 * context for the repository instead of any Activity.
 */
public class AttendanceViewModel extends AndroidViewModel {
    /**
     * Backing list for batchesData. The batch-list branch of handleResponse clears and refills
     * this exact instance, so an observer that kept a reference from an earlier post sees its
     * contents replaced.
     */
    public ArrayList<Semester> batches = new ArrayList<>();
    /**
     * Receives batches after each batch-list response with errCode 0. A non-zero errCode, a null
     * body or a JSON error posts nothing here.
     */
    public MutableLiveData<ArrayList<Semester>> batchesData;
    /**
     * Backing list for enrollmentsData, holding one Section per entry of the enrollment response's
     * data array. It is cleared before each parse, even when the response body is null.
     */
    public ArrayList<Section> enrollments = new ArrayList<>();
    public MutableLiveData<ArrayList<Section>> enrollmentsData;
    /**
     * Carries the untouched ApiResponse when awaitingRawResponse routes a response, so parsing is
     * left to whoever observes it.
     */
    public MutableLiveData<ApiResponse> rawResponseData;
    /**
     * Backing list for attendanceData, holding one Course per daily attendance record.
     * parseAttendance clears it on every call, including calls with a null object.
     */
    public ArrayList<Course> attendances = new ArrayList<>();
    public MutableLiveData<ArrayList<Course>> attendanceData;
    /**
     * Set to true by fetchBatchAttendance. It goes back to false only on a success with errCode 0
     * in a parsing branch, or on any ERROR status. A raw-response success, a non-zero errCode or a
     * JSON failure before the errCode check leaves it true.
     */
    public MutableLiveData<Boolean> loading;

    // These flags tell handleResponse which request the next response belongs to
    public boolean loadingEnrollments = false;
    /**
     * When set, the next successful response is posted unparsed to rawResponseData. It is checked
     * only if loadingEnrollments is clear.
     */
    public boolean awaitingRawResponse = false;
    /**
     * Set by fetchBatchAttendance and cleared by the first successful response that reaches its
     * branch. If two such requests are outstanding, the first response clears it and the second
     * response falls through to the batch-list parser.
     */
    public boolean awaitingDailyAttendance = false;
    /**
     * Obtained once in the constructor and used by fetchBatchAttendance for every request.
     */
    public RepositoryAttendance repository;
    /**
     * Holds the Application passed to the constructor, not an Activity, so keeping it in the view
     * model does not tie it to a screen's lifetime.
     */
    public Context context;

    /**
     * These LiveData fields have no initializers, so each null check below passes during
     * construction. Every holder therefore starts as a fresh MutableLiveData with no value.
     */
    public AttendanceViewModel(Application application) {
        super(application);
        context = application;

        if (this.batchesData == null)
           batchesData = new MutableLiveData<>();

        if (this.enrollmentsData == null)
            enrollmentsData = new MutableLiveData<>();

        if (this.rawResponseData == null)
            rawResponseData = new MutableLiveData<>();

        if(this.loading == null)
            loading = new MutableLiveData<>();

        if (this.attendanceData == null) {
            attendanceData = new MutableLiveData<>();
        }


        // The Application context, not a screen context, is handed to the repository factory.
        this.repository = RepositoryAttendance.getInstance(context);
    }

    /**
     * Starts a daily attendance request for one batch between two dates. The type and date strings
     * go to the repository unchanged, with no format check here, and the parsed result arrives
     * later through attendanceData.
     */
    public void fetchBatchAttendance(int batchId, String type, String fromDate, String toDate) {
        // Loading is raised before the request goes out. It drops only when parseAttendance sees
        // errCode 0 or when an ERROR status arrives.
        loading.postValue(true);
        // The flag has to be set before observing, because observeForever immediately delivers any
        // value the holder already has. A response handled before the flag is set would go to the
        // batch-list branch instead.
        awaitingDailyAttendance = true;
        MutableLiveData<ApiResponse> fetchedData = repository.fetchBatchAttendance(batchId, type, fromDate, toDate);
        // Each call attaches a new AttendanceResponseObserver to the holder returned for that request.
        // Every value delivered there goes through handleResponse, which relies on the flags and
        // not on the holder it came from.
        fetchedData.observeForever(new AttendanceResponseObserver(this));
    }
    /**
     * Rebuilds attendances from a daily attendance response. Only a response with errCode 0
     * publishes anything. A null object, a non-zero errCode or a JSON error leaves attendanceData
     * untouched and skips loading.postValue(false).
     */
    public final void parseAttendance(JSONObject object) {

        // Clearing comes first, so even a null or rejected response empties the list. Because
        // attendanceData already holds this same instance, an observer's current list is emptied
        // without any new post.
        attendances.clear();
        if(object != null)
        {
            try {
                // getInt throws if errCode is missing or cannot be read as a number. The catch
                // then ends the parse with nothing posted and loading still true.
                if(object.getInt("errCode") == 0)
                {
                    // Loading ends as soon as the server reports success, before any record is
                    // read. A later JSON error therefore leaves loading false but posts no list.
                    loading.postValue(false);
                    // An exact match on "No record found." posts the still-empty list at once. The
                    // method then goes on to the data array, so the list may be posted a second
                    // time below; two postValue calls made before the main thread runs deliver
                    // only the latest value.
                    if (object.getString("errMessage").equals("No record found.")) {
                        attendanceData.postValue(attendances);
                    }
                    // A response with errCode 0 but no "data" array throws here. If the "No record
                    // found." message matched above, observers have still received the empty list.
                    JSONArray data = object.getJSONArray("data");
                    if(data.length() == 0)
                    {
                        // An empty data array posts the empty list and skips the loop.
                        attendanceData.postValue(attendances);
                    }
                    else {
                        // Each element of data becomes one Course, in server order. For example,
                        // three records produce a three-element list that is posted once after the
                        // loop.
                        for(int i = 0; i < data.length(); i++)
                        {
                            JSONObject student = data.getJSONObject(i);

                            Course attendance = new Course();
                            // The ids read here and in the similar reads below are not stored. The
                            // reads still throw if a present, non-null value cannot be read as an
                            // int, and that aborts the whole parse with nothing posted.
                            if(student.has("attendanceId") && !student.isNull("attendanceId")){
                                student.getInt("attendanceId");
                            }
                            if(student.has("batchId") && !student.isNull("batchId")){
                                student.getInt("batchId");
                            }
                            if(student.has("studentId") && !student.isNull("studentId")){
                                student.getInt("studentId");
                            }
                            // Course fields are reused for attendance data: code holds the date,
                            // title the in time, instructor the out time, schedule the name of
                            // whoever took attendance and room the remark.
                            if(student.has("attendanceDate") && !student.isNull("attendanceDate")){
                                String date = student.getString("attendanceDate");
                                attendance.code = date;
                            }
                            if(student.has("onTime") && !student.getString("onTime").equals(null)){
                                String onTime = student.getString("onTime");
                                attendance.title = onTime;
                            }
                            if(student.has("outTime") && !student.isNull("outTime")){
                                String outTime = student.getString("outTime");
                                attendance.instructor = outTime;
                            }
                            if(student.has("attendanceTakenByName") && !student.isNull("attendanceTakenByName")){
                                attendance.schedule = student.getString("attendanceTakenByName");
                            }
                            if(student.has("remark") && !student.isNull("remark")){
                                attendance.room = student.getString("remark");
                            }
                            // attendanceResults is read only when the key is present. A missing
                            // key skips it, while a present value that is not an array throws and
                            // aborts the parse.
                            if (student.has("attendanceResults")) {
                                JSONArray attendanceArray = student.getJSONArray("attendanceResults");
                                ArrayList<Attachment> students = new ArrayList<>();
                                // For an empty array, attachments is never assigned and keeps
                                // whatever value Course gives it.
                                if (attendanceArray.length() != 0) {
                                    for (int j = 0; j < attendanceArray.length(); j++) {
                                        JSONObject attendanceObject = attendanceArray.getJSONObject(j);
                                        // Each result becomes one Attachment carrying only the
                                        // student's name in name and the image URL in url. Every
                                        // other field is read and dropped.
                                        Attachment s = new Attachment();
                                        // As with the record-level ids, a present id that cannot
                                        // be read as an int in any single result aborts the entire
                                        // response.
                                        if(attendanceObject.has("batchAttendanceId") && !attendanceObject.isNull("batchAttendanceId")){
                                            attendanceObject.getInt("batchAttendanceId");
                                        }
                                        if(attendanceObject.has("attendanceId") && !attendanceObject.isNull("attendanceId")){
                                            attendanceObject.getInt("attendanceId");
                                        }
                                        if(attendanceObject.has("studentId") && !attendanceObject.isNull("studentId")){
                                            attendanceObject.getInt("studentId");
                                        }
                                        if(attendanceObject.has("isAttend") && !attendanceObject.isNull("isAttend")){
                                            attendanceObject.getInt("isAttend");
                                        }
                                        if(attendanceObject.has("studentName") && !attendanceObject.isNull("studentName")){
                                            String name = attendanceObject.getString("studentName");
                                            s.name = name;
                                        }
                                        if(attendanceObject.has("studentGender") && !attendanceObject.isNull("studentGender")){
                                            attendanceObject.getInt("studentGender");
                                        }
                                        if(attendanceObject.has("studentEmail") && !attendanceObject.isNull("studentEmail")){
                                            String email = attendanceObject.getString("studentEmail");
                                        }
                                        if(attendanceObject.has("studentImageUrl") && !attendanceObject.isNull("studentImageUrl")){
                                            String imageUrl = attendanceObject.getString("studentImageUrl");
                                            s.url = imageUrl;
                                        }
                                        // An Attachment is added even when both name and URL are
                                        // absent, so the attachment list always has one entry per
                                        // array element.
                                        students.add(s);

                                    }
                                    attendance.attachments = students;
                                }
                            }
                            // A Course is added for every record, including one with none of the
                            // expected keys, whose fields then stay at their defaults.
                            attendances.add(attendance);
                        }
                        // All records are posted together once the loop finishes. A JSON error
                        // midway posts nothing and leaves the partly filled list in attendances.
                        attendanceData.postValue(attendances);
                    }

                }
            } catch (JSONException e) {
                // The exception is only printed. Observers receive nothing for this response,
                // while attendances keeps whatever was cleared or added before the failure.
                e.printStackTrace();
            }
        }
    }
    /**
     * Routes one response by flag, checked in a fixed order: loadingEnrollments, then
     * awaitingRawResponse, then awaitingDailyAttendance. With no flag set, the response is parsed
     * as the batch list. An error only clears the flags and loading.
     */
    public static void handleResponse(AttendanceViewModel viewModel, ApiResponse apiResponse) {
        // The response's status selects the case. Any status other than SUCCESS and ERROR does
        // nothing in this method.
        switch (apiResponse.status) {
            case SUCCESS:
                // Enrollments take precedence. If loadingEnrollments and awaitingDailyAttendance
                // are both set, this response is parsed as enrollments and the daily attendance
                // flag stays set for the next response.
                if (viewModel.loadingEnrollments) {
                    // The flag is cleared before parsing, so a malformed enrollment response still
                    // stops routing later responses to this branch.
                    viewModel.loadingEnrollments = false;
                    JSONObject jsonObject = apiResponse.data;
                    // Cleared ahead of the null check, so a response without a JSON body empties
                    // the shared list but posts nothing.
                    viewModel.enrollments.clear();
                    if (jsonObject != null) {
                        try {
                            // A missing or non-numeric errCode throws here and is caught below,
                            // leaving loading true.
                            int statusCode = jsonObject.getInt("errCode");
                            if (statusCode == 0) {
                                viewModel.loading.postValue(false);
                                String response = jsonObject.getString("errMessage");
                                // Compares with "No record found..!!", which is not the string
                                // parseAttendance checks. On a match the empty list is posted at
                                // once, and parsing still continues into the data array.
                                if (response.equals("No record found..!!")) {
                                    viewModel.enrollmentsData.postValue(viewModel.enrollments);
                                }
                                JSONArray data = jsonObject.getJSONArray("data");
                                // An empty data array adds nothing, and the empty list is still
                                // posted once after this block.
                                if (data.length() != 0) {
                                    for (int loop = 0; loop < data.length(); loop++) {
                                        JSONObject sections = data.getJSONObject(loop);
                                        // Section's fields are reused: position holds the student
                                        // id and title the student name. The remaining enrollment
                                        // and profile fields are read and dropped, but a present
                                        // id that is not an int still aborts the parse.
                                        Section section = new Section();
                                        if (sections.has("enrollmentId") && !sections.isNull("enrollmentId")) {
                                            int enrollmentId = sections.getInt("enrollmentId");
                                        }
                                        if (sections.has("studentId") && !sections.isNull("studentId")) {
                                            int studentId = sections.getInt("studentId");
                                            section.position = studentId;
                                        }
                                        if (sections.has("enrollmentDate") && !sections.isNull("enrollmentDate")) {
                                            String enrollmentDate = sections.getString("enrollmentDate");
                                        }
                                        if (sections.has("enrollmentByStaffId") && !sections.isNull("enrollmentByStaffId")) {
                                            sections.getInt("enrollmentByStaffId");
                                        }
                                        if (sections.has("enrollmentStatus") && !sections.isNull("enrollmentStatus")) {
                                            sections.getInt("enrollmentStatus");
                                        }
                                        if (sections.has("studentName") && !sections.isNull("studentName")) {
                                            String studentName = sections.getString("studentName");
                                            section.title = studentName;
                                        }
                                        if (sections.has("studentGender") && !sections.isNull("studentGender")) {
                                            sections.getInt("studentGender");
                                        }
                                        if (sections.has("studentRegistrationDateTime") && !sections.getString("studentRegistrationDateTime").equals(null)) {
                                            sections.getString("studentRegistrationDateTime");
                                        }
                                        if (sections.has("studentLocalAddress") && !sections.getString("studentLocalAddress").equals(null)) {
                                            sections.getString("studentLocalAddress");
                                        }
                                        if (sections.has("studentCity") && !sections.isNull("studentCity")) {
                                            sections.getString("studentCity");
                                        }
                                        if (sections.has("studentCityPIN") && !sections.isNull("studentCityPIN")) {
                                            sections.getInt("studentCityPIN");
                                        }
                                        if (sections.has("studentLocalCityState") && !sections.isNull("studentLocalCityState")) {
                                            sections.getString("studentLocalCityState");
                                        }
                                        if (sections.has("studentCollege") && !sections.isNull("studentCollege")) {
                                            sections.getString("studentCollege");
                                        }
                                        if (sections.has("studentEmail") && !sections.isNull("studentEmail")) {
                                            sections.getString("studentEmail");
                                        }
                                        if (sections.has("studentReferalCode") && !sections.isNull("studentReferalCode")) {
                                            sections.getString("studentReferalCode");
                                        }
                                        // Each element of the student's attendances array becomes
                                        // one Item whose label holds the image URL. An empty array
                                        // leaves section.items unassigned.
                                        if (sections.has("attendances")) {
                                            JSONArray attendanceArray = sections.getJSONArray("attendances");
                                            ArrayList<Item> items = new ArrayList<>();
                                            if (attendanceArray.length() != 0) {
                                                for (int j = 0; j < attendanceArray.length(); j++) {
                                                    JSONObject object = attendanceArray.getJSONObject(j);
                                                    Item item = new Item();
                                                    if(object.has("studentAttendaceId") && !object.isNull("studentAttendaceId")){
                                                        int studentAttendaceId = object.getInt("studentAttendaceId");
                                                    }
                                                    if(object.has("batchId") && !object.isNull("batchId")){
                                                        int batchId = object.getInt("batchId");
                                                    }
                                                    if(object.has("studentId") && !object.isNull("studentId")){
                                                        int studentId = object.getInt("studentId");
                                                    }
                                                    if(object.has("studentAttendaceDate") && !object.isNull("studentAttendaceDate")){
                                                        object.getString("studentAttendaceDate");
                                                    }
                                                    if(object.has("studentAttenceInTime") && !object.isNull("studentAttenceInTime")){
                                                        String studentAttenceInTime = object.getString("studentAttenceInTime");
                                                    }
                                                    if(object.has("studentAttendaceOutTime") && !object.isNull("studentAttendaceOutTime")){
                                                        String studentAttendaceOutTime = object.getString("studentAttendaceOutTime");
                                                    }
                                                    if(object.has("attendanceRemark") && !object.isNull("attendanceRemark")){
                                                        String attendanceRemark = object.getString("attendanceRemark");
                                                    }
                                                    if(object.has("attendaceTakenByRoleId") && !object.isNull("attendaceTakenByRoleId")){
                                                        int attendaceTakenByRoleId = object.getInt("attendaceTakenByRoleId");
                                                    }
                                                    if(object.has("attendaceTakenBy") && !object.isNull("attendaceTakenBy")){
                                                        int attendaceTakenBy = object.getInt("attendaceTakenBy");
                                                    }
                                                    if(object.has("studentName") && !object.isNull("studentName")){
                                                        String studentName = object.getString("studentName");
                                                        Log.e("Name",object.getString("studentName"));
                                                    }
                                                    if(object.has("studentGender") && !object.isNull("studentGender")){
                                                        int studentGender = object.getInt("studentGender");
                                                    }
                                                    if(object.has("studentLocalAddress") && !object.isNull("studentLocalAddress")){
                                                        String studentLocalAddress = object.getString("studentLocalAddress");
                                                    }
                                                    if(object.has("studentPermanentAddress") && !object.isNull("studentPermanentAddress")){
                                                        String studentPermanentAddress = object.getString("studentPermanentAddress");
                                                    }
                                                    if(object.has("studentContactNo") && !object.isNull("studentContactNo")){
                                                        String studentContactNo = object.getString("studentContactNo");
                                                    }
                                                    if(object.has("studentEmail") && !object.isNull("studentEmail")){
                                                        String studentEmail = object.getString("studentEmail");
                                                        Log.e("Email",object.getString("studentEmail"));
                                                    }
                                                    if(object.has("studentImageUrl") && !object.isNull("studentImageUrl")){
                                                        String studentImageUrl = object.getString("studentImageUrl");
                                                        item.label = studentImageUrl;
                                                        Log.e("studentImageUrl",object.getString("studentImageUrl"));
                                                    }
                                                    // An Item is added for every entry, with or without
                                                    // an image URL, so the item count equals the array
                                                    // length.
                                                    items.add(item);

                                                }
                                                section.items = items;
                                            }
                                        }
                                        // One Section is added per data element, in server order.
                                        viewModel.enrollments.add(section);
                                    }

                                }

                                // Posted once after the loop, whether or not data had entries. For
                                // example, an errCode 0 response listing two students posts a
                                // two-element list.
                                viewModel.enrollmentsData.postValue(viewModel.enrollments);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                } else if(viewModel.awaitingRawResponse) {
                    // The flag is cleared and the response passes through unchanged. Loading is
                    // not changed on this path.
                    viewModel.awaitingRawResponse = false;
                    viewModel.rawResponseData.postValue(apiResponse);
                }else if(viewModel.awaitingDailyAttendance) {
                    // The flag is cleared before delegating, so parseAttendance's outcome cannot
                    // leave this route active. The JSON body is passed as is and may be null.
                    viewModel.awaitingDailyAttendance = false;
                    viewModel.parseAttendance(apiResponse.data);
                }else {
                    // Fallback taken when no flag is set: the response is read as the batch list.
                    JSONObject jsonObject = apiResponse.data;
                    // Cleared ahead of the null check, as in the enrollment branch, so a body-less
                    // response empties batches without posting.
                    viewModel.batches.clear();
                    if (jsonObject != null) {
                        try {
                            int statusCode = jsonObject.getInt("errCode");
                            if (statusCode == 0) {
                                viewModel.loading.postValue(false);
                                String response = jsonObject.getString("errMessage");
                                // Same message check as the enrollment branch. On a match the
                                // empty list is posted and parsing still continues.
                                if (response.equals("No record found..!!")) {
                                    viewModel.batchesData.postValue(viewModel.batches);
                                }
                                JSONArray data = jsonObject.getJSONArray("data");
                                if (data.length() != 0) {
                                    for (int loop = 0; loop < data.length(); loop++) {
                                        JSONObject degree = data.getJSONObject(loop);
                                        // Semester fields are reused: number holds batchId, title
                                        // holds batchTitle and startDate holds batchStartDate.
                                        // Every other key is read and dropped.
                                        Semester semester = new Semester();
                                        if (degree.has("batchFacultyId") && !degree.isNull("batchFacultyId")) {
                                            int batchFacultyId = degree.getInt("batchFacultyId");
                                        }
                                        if (degree.has("staffId") && !degree.isNull("staffId")) {
                                            int staffId = degree.getInt("staffId");
                                        }
                                        if (degree.has("batchId") && !degree.isNull("batchId")) {
                                            int batchId = degree.getInt("batchId");
                                            semester.number = batchId;
                                        }
                                        if (degree.has("subjectId") && !degree.isNull("subjectId")) {
                                            int subjectId = degree.getInt("subjectId");
                                        }
                                        if (degree.has("batchAllocatedFromDate") && !degree.getString("batchAllocatedFromDate").equals(null)) {
                                            String batchAllocatedFromDate = degree.getString("batchAllocatedFromDate");
                                        }
                                        if (degree.has("batchAllocatedToDate") && !degree.isNull("batchAllocatedToDate")) {
                                            String batchAllocatedToDate = degree.getString("batchAllocatedToDate");
                                        }
                                        if (degree.has("batchAllocatedExpectedFromDate") && !degree.getString("batchAllocatedExpectedFromDate").equals(null)) {
                                            String batchAllocatedExpectedFromDate = degree.getString("batchAllocatedExpectedFromDate");
                                        }
                                        if (degree.has("batchAllocatedExpectedToDate") && !degree.getString("batchAllocatedExpectedToDate").equals(null)) {
                                            String batchAllocatedExpectedToDate = degree.getString("batchAllocatedExpectedToDate");
                                        }
                                        if (degree.has("batchTitle") && !degree.isNull("batchTitle")) {
                                            String batchTitle = degree.getString("batchTitle");
                                            semester.title = batchTitle;
                                        }
                                        if (degree.has("courseId") && !degree.isNull("courseId")) {
                                            int courseId = degree.getInt("courseId");
                                        }
                                        if (degree.has("branchId") && !degree.isNull("branchId")) {
                                            int branchId = degree.getInt("branchId");
                                        }
                                        if (degree.has("batchCapacity") && !degree.isNull("batchCapacity")) {
                                            int batchCapacity = degree.getInt("batchCapacity");
                                        }
                                        if (degree.has("batchStartDate") && !degree.isNull("batchStartDate")) {
                                            String batchStartDate = degree.getString("batchStartDate");
                                            semester.startDate = batchStartDate;
                                        }
                                        if (degree.has("startDate") && !degree.isNull("startDate")) {
                                            String startDate = degree.getString("startDate");

                                        }
                                        if (degree.has("batchEndDate") && !degree.isNull("batchEndDate")) {
                                            String batchEndDate = degree.getString("batchEndDate");
                                        }
                                        if (degree.has("batchExpectedStartDate") && !degree.isNull("batchExpectedStartDate")) {
                                            String batchExpectedStartDate = degree.getString("batchExpectedStartDate");
                                        }
                                        if (degree.has("batchExpectedEndDate") && !degree.isNull("batchExpectedEndDate")) {
                                            String batchExpectedEndDate = degree.getString("batchExpectedEndDate");
                                        }
                                        if (degree.has("primaryFaculty") && !degree.isNull("primaryFaculty")) {
                                            int primaryFaculty = degree.getInt("primaryFaculty");
                                        }
                                        if (degree.has("subjectTitle") && !degree.isNull("subjectTitle")) {
                                            String subjectTitle = degree.getString("subjectTitle");
                                        }
                                        if (degree.has("subjectDescription") && !degree.isNull("subjectDescription")) {
                                            String subjectDescription = degree.getString("subjectDescription");
                                        }
                                        if (degree.has("courseTitle") && !degree.isNull("courseTitle")) {
                                            String courseTitle = degree.getString("courseTitle");
                                            // endDate receives the course title. batchEndDate,
                                            // read below, is not stored anywhere.
                                            semester.endDate = courseTitle;
                                        }
                                        if (degree.has("courseDescription") && !degree.isNull("courseDescription")) {
                                            String courseDescription = degree.getString("courseDescription");
                                        }
                                        if (degree.has("branchTitle") && !degree.isNull("branchTitle")) {
                                            String branchTitle = degree.getString("branchTitle");
                                        }
                                        if (degree.has("branchCode") && !degree.isNull("branchCode")) {
                                            String branchCode = degree.getString("branchCode");
                                        }
                                        // One Semester is added per data element, in server order.
                                        viewModel.batches.add(semester);

                                    }
                                }

                                // Posted once after the loop. A non-zero errCode or a JSON
                                // exception skips this post and leaves loading true.
                                viewModel.batchesData.postValue(viewModel.batches);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
                // Without this break, control would fall into the ERROR case and clear every flag
                // and the loading state after each success.
                break;

            // The error status clears every flag and ends loading, so the failed request's flag
            // cannot route the next successful response.
            case ERROR:

                // Only the flags and loading are reset here. The lists and their LiveData keep the
                // last posted values, so observers still hold the previous result after an error.
                viewModel.loadingEnrollments = false;
                viewModel.awaitingRawResponse = false;
                viewModel.awaitingDailyAttendance = false;
                viewModel.loading.postValue(false);
                break;
        }
    }
}
