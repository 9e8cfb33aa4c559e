/*
 * Reads a process report identified by UUID, and optionally by version, and turns it into a nested
 * dictionary value for the expression language. eval resolves the UUID to a content id, fetches
 * the report through the process analytics service, and converts it section by section: general
 * details, one dictionary per column, and the base and custom filters. Labels for filters,
 * comparisons and filter values come from three locale-specific resource bundles. eval loads these
 * bundles into instance fields before any conversion, and the label helpers depend on that. Column
 * conversion also fetches linked reports, and the general tab fetches the parent id, through the
 * legacy services; failures in those lookups become missing values.
 */
package com.torneno.designobjectdiffs.functions.processreport;

import com.torneno.common.config.LegacyServiceProvider;
import com.torneno.core.Constants;
import com.torneno.core.data.Dictionary;
import com.torneno.core.data.Variant;
import com.torneno.core.expr.AppianScriptContext;
import com.torneno.core.expr.Domain;
import com.torneno.core.expr.EvalPath;
import com.torneno.core.expr.Id;
import com.torneno.core.expr.fn.Function;
import com.torneno.core.expr.portable.Type;
import com.torneno.core.expr.portable.Value;
import com.torneno.process.analytics2.config.PortalReportDataColumnDrilldownType;
import com.torneno.process.analytics2.service.OceanService;
import com.torneno.suiteapi.collaboration.Document;
import com.torneno.suiteapi.common.LocalObject;
import com.torneno.suiteapi.common.exceptions.AppianRuntimeException;
import com.torneno.suiteapi.common.exceptions.ErrorCode;
import com.torneno.suiteapi.common.exceptions.PrivilegeException;
import com.torneno.suiteapi.content.ContentService;
import com.torneno.suiteapi.process.analytics2.AheadOfScheduleFilter;
import com.torneno.suiteapi.process.analytics2.BehindScheduleFilter;
import com.torneno.suiteapi.process.analytics2.Column;
import com.torneno.suiteapi.process.analytics2.Comparisons;
import com.torneno.suiteapi.process.analytics2.CompletedFilter;
import com.torneno.suiteapi.process.analytics2.DrillPath;
import com.torneno.suiteapi.process.analytics2.DueTodayFilter;
import com.torneno.suiteapi.process.analytics2.Filter;
import com.torneno.suiteapi.process.analytics2.LastNCompletedFilter;
import com.torneno.suiteapi.process.analytics2.LastNDaysFilter;
import com.torneno.suiteapi.process.analytics2.OutsideNStandardDeviationsFilter;
import com.torneno.suiteapi.process.analytics2.ProcessReport;
import com.torneno.suiteapi.process.analytics2.ReportData;
import com.torneno.suiteapi.process.analytics2.RunningFilter;
import com.torneno.suiteapi.process.analytics2.SimpleColumnFilter;
import com.torneno.util.BundleUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;
import java.util.Optional;
import java.util.ResourceBundle;
import java.util.StringJoiner;

import org.springframework.util.Assert;

/*
 * This function retrieves a process report given a UUID and, optionally, a version.
 * If the version isn't specified, the most current version of the object is returned.
 */
public class ReadProcessReportByUuid extends Function {

  /**
   * Id under which the Spring config registers this function in its FunctionSupplier.
   */
  public static final Id FN_ID = new Id(Domain.SYS, "dod_readProcessReportByUuid");
  /**
   * Positional argument names: the first argument is the UUID and the optional second is the
   * version.
   */
  private static final String [] KEYWORDS = {"uuid", "version"};
  private static final String DEFAULT_FILTERS_BUNDLE = "text.jsp.analytics.report_config.defaultFilters";
  private static final String DYNAMIC_FILTERS_BUNDLE = "text.jsp.analytics.report_config.dynamicFilters";
  private static final String PROCESS_PRIORITY_BUNDLE = "text.jsp.WEB-INF.conf.process.priority-config-process";

  // Report context types that refer to a user context
  private static final List<Integer> userContextTypes = Arrays.asList(5, 6, 7, 8, 10);

  /**
   * Source of the content and process analytics services used for every lookup.
   */
  private final LegacyServiceProvider legacyServiceProvider;
  /**
   * Instance fields that every eval call reassigns with bundles for the caller's locale; the label
   * helpers read whatever the most recent eval stored.
   */
  private ResourceBundle processReportDefaultFiltersBundle;
  private ResourceBundle processReportDynamicFiltersBundle;
  private ResourceBundle processPriorityBundle;

  /**
   * Package-private, so instances come from the Spring config; the keywords are registered before
   * any evaluation.
   */
  ReadProcessReportByUuid(LegacyServiceProvider legacyServiceProvider) {
    setKeywords(KEYWORDS);
    this.legacyServiceProvider = legacyServiceProvider;
  }

  @Override
  public Value eval(EvalPath evalPath, Value[] value, AppianScriptContext context) {
    check(value, 1, KEYWORDS.length);
    // The cast requires the first argument to hold a String; any other type throws
    // ClassCastException.
    String uuid = (String) value[0].getValue();
    // Falls back to the current version when only one argument is given or the second is null; a
    // version that is present must be an Integer.
    Integer version = Document.CURRENT_VERSION;
    if (value.length == 2 && !value[1].isNull()) {
      version = (Integer) value[1].getValue();
    }

    // The bundles must be loaded before conversion, because getFilterLabel,
    // getCustomFilterLabelComparison and getCustomFilterLabelValue read them.
    processReportDefaultFiltersBundle = ResourceBundle.getBundle(DEFAULT_FILTERS_BUNDLE, context.getLocale());
    processReportDynamicFiltersBundle = ResourceBundle.getBundle(DYNAMIC_FILTERS_BUNDLE, context.getLocale());
    processPriorityBundle = ResourceBundle.getBundle(PROCESS_PRIORITY_BUNDLE, context.getLocale());

    // The report is fetched only after the bundles load, so a missing bundle fails with
    // MissingResourceException before any service call.
    ProcessReport processReport = getProcessReport(uuid, version);
    return Type.DICTIONARY.valueOf(processReportToDictionary(processReport));
  }

  private Dictionary processReportToDictionary(ProcessReport processReport) {
    // Keys and values are matched by position, so both arrays must keep the same order; name and
    // id repeat values that also appear in generalTab.
    String[] keys = {"generalTab", "dataTab", "filtersTab", "name", "id"};
    Value[] values = new Value[] {
        Type.DICTIONARY.valueOf(getGeneralTabDictionary(processReport)),
        Type.LIST_OF_DICTIONARY.valueOf(columnsToDictionaryList(processReport.getData()).toArray(new Dictionary[0])),
        Type.DICTIONARY.valueOf(getFiltersTabDictionary(processReport)),
        Type.STRING.valueOf(processReport.getDisplay().getName()),
        Type.INTEGER.valueOf(longToInteger(processReport.getId()))
    };
    return new Dictionary(keys, values);
  }

  private Dictionary getGeneralTabDictionary(ProcessReport processReport) {
    String[] keys = {"reportName", "reportId", "description", "hasContext", "hasUserContext",
        "reportContext", "isRecursive", "parentId"};
    // hasContext is true for any nonzero context type, and hasUserContext only for types in
    // userContextTypes. For example, type 6 sets both while type 3 sets only hasContext. The
    // parent id becomes a null value on failure instead of failing the whole read.
    Value[] values = new Value[] {
        Type.STRING.valueOf(processReport.getDisplay().getName()),
        Type.INTEGER.valueOf(longToInteger(processReport.getId())),
        Type.STRING.valueOf(processReport.getDisplay().getDescription()),
        toBooleanValue((processReport.getData().getContextType() != 0)),
        toBooleanValue((userContextTypes.contains(processReport.getData().getContextType()))),
        Type.LIST_OF_DICTIONARY.valueOf(getReportContextDictionaries(processReport.getData().getContext())
            .toArray(new Dictionary[0])),
        toBooleanValue(processReport.getData().getRecursive()),
        getParentId(processReport)
    };
    return new Dictionary(keys, values);
  }

  private List<Dictionary> getReportContextDictionaries(LocalObject[] contextLocalObjects) {
    List<Dictionary> contextDicts = new ArrayList<>();

    // A null context array yields an empty list; otherwise there is one type/id dictionary per
    // local object, in array order.
    if (contextLocalObjects != null) {
      for (LocalObject localObject : contextLocalObjects) {
        String[] keys = {"type", "id"};
        // The type may be null for unmapped local object types; the id is a variant because it can
        // be a string or an integer.
        Value[] values = new Value[]{
            Type.INTEGER.valueOf(appianTypeFromLocalObject(localObject)),
            Type.VARIANT.valueOf(idValueFromLocalObject(localObject))
        };
        contextDicts.add(new Dictionary(keys, values));
      }
    }
    return contextDicts;
  }

  // Maps a local object type to the corresponding Appian type id
  private Integer appianTypeFromLocalObject(LocalObject localObject) {
    // Unlisted local object types return null. Both 12288 and 12296 map to 13, so the mapping
    // cannot be reversed.
    switch(localObject.getType()) {
      case 4096:
        return 5;
      case 4097:
        return 4;
      case 12288:
        return 13;
      case 12289:
        return 12;
      case 12290:
        return 19;
      case 12291:
        return 20;
      case 12296:
        return 13;
      case 20480:
        return 23;
      case 20481:
        return 22;
      default:
        return null;
    }
  }

  private Variant idValueFromLocalObject(LocalObject localObject) {
    Value idValue;
    // Local objects of type 4097 are identified by a string id
    if (localObject.getType().equals(4097)) {
      idValue = Type.STRING.valueOf(localObject.getStringId());
    } else {
      // Every other type uses the numeric id narrowed by longToInteger; a null id gives a null
      // integer.
      idValue = Type.INTEGER.valueOf(longToInteger(localObject.getId()));
    }
    // The Variant lets callers store either the string form or the integer form under the same
    // key.
    return new Variant(idValue);
  }

  private Dictionary getFiltersTabDictionary(ProcessReport processReport) {
    String[] keys = {"active", "completed", "lastNCompleted", "startedWithin", "completionTime",
        "aheadOfSchedule", "behindSchedule", "dueToday", "customFilters"};
    // Each slot stays null unless it is filled below, and a null slot is passed on as a null
    // dictionary.
    Dictionary active = null,
        completed = null,
        lastNCompleted = null,
        startedWithin = null,
        completionTime = null,
        aheadOfSchedule = null,
        behindSchedule = null,
        dueToday = null;
    // The length is read directly, so the report data must supply a non-null filter array.
    Filter[] baseFilters = processReport.getData().getBaseFilters();
    ArrayList<SimpleColumnFilter> customFilters = new ArrayList<>();

    // Without saved base filters, report every default filter with its default settings
    if (baseFilters.length == 0) {
      // With no saved filters, every slot is built from a freshly constructed filter, so labels
      // and enabled flags reflect those constructors' defaults.
      active = filterToDictionary(new RunningFilter());
      completed = filterToDictionary(new CompletedFilter());
      lastNCompleted = filterToDictionary(new LastNCompletedFilter());
      startedWithin = filterToDictionary(new LastNDaysFilter());
      completionTime = filterToDictionary(new OutsideNStandardDeviationsFilter());
      aheadOfSchedule = filterToDictionary(new AheadOfScheduleFilter());
      behindSchedule = filterToDictionary(new BehindScheduleFilter());
      dueToday = filterToDictionary(new DueTodayFilter());
    } else {
      // Each filter goes to the slot of the first class it matches; a later filter of the same
      // class overwrites an earlier one.
      for (Filter filter : baseFilters) {
        if (filter instanceof RunningFilter) {
          active = filterToDictionary(filter);
        } else if (filter instanceof CompletedFilter) {
          completed = filterToDictionary(filter);
        } else if (filter instanceof LastNCompletedFilter) {
          lastNCompleted = filterToDictionary(filter);
        } else if (filter instanceof LastNDaysFilter) {
          startedWithin = filterToDictionary(filter);
        } else if (filter instanceof OutsideNStandardDeviationsFilter) {
          completionTime = filterToDictionary(filter);
        } else if (filter instanceof AheadOfScheduleFilter) {
          aheadOfSchedule = filterToDictionary(filter);
        } else if (filter instanceof BehindScheduleFilter) {
          behindSchedule = filterToDictionary(filter);
        } else if (filter instanceof DueTodayFilter) {
          dueToday = filterToDictionary(filter);
        } else {
          // Any filter that matches no slot must be a SimpleColumnFilter; otherwise Spring's
          // Assert throws IllegalArgumentException naming the filter type.
          Assert.isTrue(filter instanceof SimpleColumnFilter, "Identified an unhandled filter of type: " +
              filter.getFilterType());
          customFilters.add((SimpleColumnFilter) filter);
        }
      }
    }

    // Values follow the key order declared above; customFilters may hold null entries for filters
    // whose column is missing from the report.
    Value[] values = new Value[]{
        Type.DICTIONARY.valueOf(active),
        Type.DICTIONARY.valueOf(completed),
        Type.DICTIONARY.valueOf(lastNCompleted),
        Type.DICTIONARY.valueOf(startedWithin),
        Type.DICTIONARY.valueOf(completionTime),
        Type.DICTIONARY.valueOf(aheadOfSchedule),
        Type.DICTIONARY.valueOf(behindSchedule),
        Type.DICTIONARY.valueOf(dueToday),
        Type.LIST_OF_DICTIONARY.valueOf(customFiltersToDictionaryList(customFilters, processReport).toArray(new
            Dictionary[0]))
    };
    return new Dictionary(keys, values);
  }

  // Common transformation method for general (non-custom) filters
  private Dictionary filterToDictionary(Filter filter) {
    String[] keys = {"label", "enabled"};
    // The label comes from the default filters bundle, and enabled mirrors the filter's apply
    // flag.
    Value[] values = new Value[]{
        Type.STRING.valueOf(getFilterLabel(filter)),
        toBooleanValue(filter.getApply())
    };
    return new Dictionary(keys, values);
  }

  // Generate filter label for general (non-custom) filters
  private String getFilterLabel(Filter filter) {
    StringBuilder resourceKey = new StringBuilder("defaultFilters.");
    // Holds at most one format argument; filter types without a count leave it null.
    String[] resourceParameters = new String[1];

    // Filter types map to numbered resource keys. For example, type 5 is read as a
    // LastNCompletedFilter, and a completed count of 10 gives key defaultFilters.3 with argument
    // "10". Type 6 and any unlisted type fall through to defaultFilters.1.
    switch(filter.getFilterType()) {
      case 9:
        resourceKey = resourceKey.append("2");
        break;
      case 5:
        resourceKey = resourceKey.append("3");
        resourceParameters[0] = String.valueOf(((LastNCompletedFilter) filter).getCompletedCount());
        break;
      case 1:
        resourceKey = resourceKey.append("4");
        // Counts are cast to long so String.valueOf prints a whole number, and any fractional part
        // is dropped.
        resourceParameters[0] = String.valueOf((long) ((LastNDaysFilter) filter).getDayCount());
        break;
      case 3:
        resourceKey = resourceKey.append("5");
        resourceParameters[0] = String.valueOf((long) ((OutsideNStandardDeviationsFilter) filter)
            .getStandardDeviationCount());
        break;
      case 2:
        resourceKey = resourceKey.append("6");
        break;
      case 7:
        resourceKey = resourceKey.append("7");
        break;
      case 8:
        resourceKey = resourceKey.append("8");
        break;
      case 6:
      default:
        resourceKey = resourceKey.append("1");
        break;
    }
    return BundleUtils.getText(processReportDefaultFiltersBundle, resourceKey.toString(), resourceParameters);
  }

  private List<Dictionary> customFiltersToDictionaryList(List<SimpleColumnFilter> customFilters,
      ProcessReport processReport) {
    ArrayList<Dictionary> filterData = new ArrayList<>();
    // Each custom filter yields exactly one entry, which is null when its column can't be found,
    // so the list has the same size as the input.
    for (SimpleColumnFilter filter : customFilters) {
      filterData.add(customFilterToDictionary(filter, processReport));
    }
    return filterData;
  }

  // Transformation method for custom filters
  private Dictionary customFilterToDictionary(SimpleColumnFilter filter, ProcessReport processReport) {
    String[] keys = {"labelPrefix", "labelComparison", "filterValue", "refTypeId", "enabled"};
    // filterValue may be various types. Inspect it to see if it's a LocalObject
    Object filterValue = filter.getConstant().getValue();
    // Local object constants are reported by their id and mapped type; other constants by a
    // display label and the constant's own instance type.
    boolean isLocalObject = filterValue instanceof LocalObject;
    int columnLocalId = filter.getColumnLocalId();

    // Get the matching column so that we can grab the column name
    Optional<Column> matchingColumnOptional =
        Arrays.stream(processReport.getData().getColumns())
            .filter(column -> column.getLocalId() == columnLocalId)
            .findAny();

    // A filter whose column id matches no report column yields null instead of a dictionary.
    if (!matchingColumnOptional.isPresent()) {
      return null;
    }

    Column matchingColumn = matchingColumnOptional.get();
    // Values follow the keys: the column name as prefix, the comparison label, the value, its type
    // id, and the apply flag.
    Value[] values = new Value[]{
        Type.STRING.valueOf(matchingColumn.getName()),
        Type.STRING.valueOf(getCustomFilterLabelComparison(filter)),
        Type.VARIANT.valueOf(isLocalObject ?
            idValueFromLocalObject((LocalObject) filterValue) : getCustomFilterLabelValue(filterValue, matchingColumn)),
        Type.INTEGER.valueOf(isLocalObject ?
            appianTypeFromLocalObject((LocalObject) filterValue) : longToInteger(filter.getConstant().getInstanceType())),
        toBooleanValue(filter.getApply())
    };
    return new Dictionary(keys, values);
  }

  // Localized label for the comparison of a custom filter
  private String getCustomFilterLabelComparison(SimpleColumnFilter filter) {
    int comparisonIntValue = filter.getComparison();
    String comparison;
    // Only the six set and pattern comparisons below are read from the dynamic filters bundle;
    // every other comparison takes its label from SimpleColumnFilter.ComparisonType.
    if(comparisonIntValue == Comparisons.IN.intValue()) {
      comparison = BundleUtils.getText(processReportDynamicFiltersBundle, "comparison.in");
    } else if(comparisonIntValue == Comparisons.NOT_IN.intValue()) {
      comparison = BundleUtils.getText(processReportDynamicFiltersBundle, "comparison.notin");
    } else if(comparisonIntValue == Comparisons.BETWEEN.intValue()) {
      comparison = BundleUtils.getText(processReportDynamicFiltersBundle, "comparison.between");
    } else if(comparisonIntValue == Comparisons.NOT_BETWEEN.intValue()) {
      comparison = BundleUtils.getText(processReportDynamicFiltersBundle, "comparison.notbetween");
    } else if(comparisonIntValue == Comparisons.LIKE.intValue()) {
      comparison = BundleUtils.getText(processReportDynamicFiltersBundle, "comparison.like");
    } else if(comparisonIntValue == Comparisons.NOT_LIKE.intValue()) {
      comparison = BundleUtils.getText(processReportDynamicFiltersBundle, "comparison.notlike");
    } else {
      comparison = SimpleColumnFilter.ComparisonType.getLabelFromIntValue(comparisonIntValue);
    }
    return comparison;
  }

  // Display value of a custom filter, localized according to the column's format token
  private Variant getCustomFilterLabelValue(Object filterValue, Column matchingColumn) {
    String valueString;
    // Checks run in order and the first match wins, so a format token containing both
    // processstatus and boolean is treated as a process status. A null value gives a Variant
    // holding a null string.
    if(filterValue == null) {
      valueString = null;
    } else if (matchingColumn.getFormatToken().contains("processstatus")) {
      valueString = BundleUtils.getText(processReportDynamicFiltersBundle, "processstatus." + filterValue.toString());
    } else if (matchingColumn.getFormatToken().contains("taskstatus")) {
      valueString = BundleUtils.getText(processReportDynamicFiltersBundle, "taskstatus." + filterValue.toString());
    } else if (matchingColumn.getFormatToken().contains("boolean")) {
      // Only a value equal to the Long 1 reads as true; any other value, including an Integer 1,
      // reads as false.
      valueString = BundleUtils.getText(processReportDynamicFiltersBundle,
          "boolean." + (filterValue.equals((long)1) ? "true" : "false"));
    } else if (matchingColumn.getFormatToken().contains("priority")) {
      valueString = BundleUtils.getText(processPriorityBundle, "priority." + filterValue.toString() + ".name");
    } else if (filterValue.getClass().isArray()) {
      StringJoiner stringJoiner = new StringJoiner("; ");
      for(Object filterValueItem : (Object[])filterValue) {
        stringJoiner.add(filterValueItem.toString());
      }
      valueString = stringJoiner.toString();
    } else {
      valueString = filterValue.toString();
    }
    return new Variant(Type.STRING.valueOf(valueString));
  }

  private ProcessReport getProcessReport(String uuid, Integer version) {
    // The UUID is first resolved to a numeric content id, which together with the version selects
    // the report.
    Long id = legacyServiceProvider.getContentService().getIdByUuid(uuid);

    try {
      OceanService oceanService = legacyServiceProvider.getProcessAnalyticsService();
      return oceanService.getProcessReport(id, version);
    } catch (PrivilegeException e) {
      throw new AppianRuntimeException(e, ErrorCode.READ_PROCESS_REPORT_BY_UUID_INVALID_PROCESS_REPORT);
    }
  }

  private List<Dictionary> columnsToDictionaryList(ReportData data) {
    String[] keys = {"name", "groupBy", "sort", "show", "definition", "formatToken", "linkEnabled", "linkType",
        "otherReportLinked", "otherReportId", "otherReportColumnName", "dashboardLinked", "dashboardId",
        "linkExpression"};
    Column[] columns = data.getColumns();

    // A null column array yields an empty list rather than an exception.
    if(columns == null) {
      return new ArrayList<>();
    }
    // Cached for later column['sort'] value comparison
    Integer sortColumnLocalId = data.getSortColumnLocalId();

    List<Dictionary> columnData = new ArrayList<>(columns.length);
    // Each iteration also calls getOtherReportColumnName, which looks up the linked report once
    // per column, even for columns without a link.
    for (Column column: columns) {
      String linkTypeResourceKey = PortalReportDataColumnDrilldownType.getColumnDrillDownResourceKeyFromDrillPath(column.getDrillPath());
      Value[] values = {
          Type.STRING.valueOf(column.getName()),
          toBooleanValue(column.getGroup()),
          toBooleanValue(Objects.equals(sortColumnLocalId, column.getLocalId())),
          toBooleanValue(column.getShow()),
          Type.STRING.valueOf(column.getExpression()),
          Type.STRING.valueOf(column.getFormatToken()),
          toBooleanValue(column.getDrillPath().getEnabled()),
          Type.STRING.valueOf(linkTypeResourceKey),
          toBooleanValue(doesColumnHaveLinkType(column, 3)),
          Type.INTEGER.valueOf(longToInteger(column.getDrillPath().getOtherReportId())),
          Type.STRING.valueOf(getOtherReportColumnName(column.getDrillPath())),
          toBooleanValue(doesColumnHaveLinkType(column, 4)),
          Type.INTEGER.valueOf(longToInteger(column.getDrillPath().getDashboardId())),
          Type.STRING.valueOf(column.getDrillPathExpression())
      };
      columnData.add(new Dictionary(keys, values));
    }
    return columnData;
  }

  private boolean doesColumnHaveLinkType(Column column, int linkType) {
    // The null check guards the Integer link type, so a column without one has neither link type 3
    // nor link type 4.
    return column.getDrillPath().getLinkType() != null && column.getDrillPath().getLinkType().equals(linkType);
  }

  /**
   * Fetches the linked report without a version; any exception yields null, so a bad link never
   * fails the read.
   */
  private ProcessReport getLinkedProcessReport(DrillPath drillPath) {
    try {
      return legacyServiceProvider.getProcessAnalyticsService().getProcessReport(drillPath.getOtherReportId());
    } catch (Exception e) {
      // If this report doesn't exist, continue.
      return null;
    }
  }

  private String getOtherReportColumnName(DrillPath drillPath) {
    ProcessReport otherProcessReport = getLinkedProcessReport(drillPath);
    Integer otherReportColumnLocalId = longToInteger(drillPath.getOtherReportColumnLocalId());

    // The name is resolved only when the linked report, its data, its columns and the referenced
    // column id are all present; otherwise it is null.
    boolean isValidReportColumnReference = otherProcessReport != null
        && otherProcessReport.getData() != null
        && otherProcessReport.getData().getColumns() != null
        && otherReportColumnLocalId != null;

    if (isValidReportColumnReference) {
      // findAny returns some column whose local id matches; if none matches, the name is null.
      Optional<String> columnOptional =
          Arrays.stream(otherProcessReport.getData().getColumns())
              .filter(column -> otherReportColumnLocalId.equals(column.getLocalId()))
              .map(Column::getName)
              .findAny();
      return columnOptional.orElse(null);
    }

    return null;
  }

  /**
   * intValue keeps only the low 32 bits, so 4294967297 becomes 1; null passes through as null.
   */
  private Integer longToInteger(Long id) {
    if(id == null) {
      return null;
    }
    return id.intValue();
  }

  private Value toBooleanValue(boolean bool) {
    // Booleans are stored as the platform's Constants values rather than as Java booleans.
    return Type.BOOLEAN.valueOf(bool? Constants.BOOLEAN_TRUE : Constants.BOOLEAN_FALSE);
  }

  private Value getParentId(ProcessReport report) {
    try {
      ContentService contentService = legacyServiceProvider.getContentService();
      // Math.toIntExact throws for ids outside the int range, and the catch turns that into a null
      // value like any other failure; a parent id of 3000000000 therefore gives null.
      return Type.INTEGER.valueOf(Math.toIntExact(contentService.getParentId(report.getId())));
    } catch (Exception e) {
      // If the parent id can't be retrieved, return a null value.
      return Type.NULL.nullValue();
    }
  }
}
