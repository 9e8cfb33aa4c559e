package name.fraser.neil.plaintext;

import com.torneno.designobjectdiffs.functions.grid.line.LineBasedDiffer;
import com.torneno.designobjectdiffs.functions.grid.line.LineDiff;
import com.torneno.designobjectdiffs.functions.grid.line.LineDiffOperation;
import fun.mike.dmp.Diff;
import fun.mike.dmp.DiffMatchPatch;
import fun.mike.dmp.LinesToCharsResult;
import org.apache.commons.lang3.StringUtils;

import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.stream.Collectors;

public class LineBasedDifferImpl implements LineBasedDiffer {

  private final DiffMatchPatch dmp = new DiffMatchPatch();

  @Override
  public List<LineDiff> diffLines(List<String> leftLines, List<String> rightLines) {
    leftLines.forEach(LineBasedDifferImpl::forbidNulChars);
    rightLines.forEach(LineBasedDifferImpl::forbidNulChars);

    // map newlines to nul characters, so we can abuse Google's diff_linesToChars
    // (so long as forbidNulChars() guards against malformed input)
    leftLines = replaceChars(leftLines, '\n', '\u0000');
    rightLines = replaceChars(rightLines, '\n', '\u0000');

    String left = convertLinesToString(leftLines);
    String right = convertLinesToString(rightLines);

    // Each character represents a line
    LinesToCharsResult diffResult = dmp.diff_linesToChars(left, right);

    LinkedList<Diff> diffs = dmp.diff_main(diffResult.chars1, diffResult.chars2, /* checklines= */ false);

    dmp.diff_charsToLines(diffs, diffResult.lineArray);

    return diffs.stream().map(LineDiffImpl::new).collect(Collectors.toList());
  }

  private static String convertLinesToString(List<String> lines) {
    return lines.isEmpty() ? "" : String.join("\n", lines) + "\n";
  }

  private static class LineDiffImpl implements LineDiff {
    private final LineDiffOperation operation;
    private final List<String> lines;

    public LineDiffImpl(Diff diff) {
      this.operation = LineDiffOperation.valueOf(diff.operation.toString());
      // Every line of the text ends in a newline; the limit -1 keeps blank lines, trailing ones included.
      List<String> linesFromDiff = Arrays.asList(StringUtils.removeEnd(diff.text, "\n").split("\n", -1));
      linesFromDiff = replaceChars(linesFromDiff, '\u0000', '\n');
      if (linesFromDiff.isEmpty()) {
        linesFromDiff = Collections.singletonList("");
      }
      this.lines = linesFromDiff;
    }

    @Override
    public LineDiffOperation getOperation() {
      return operation;
    }

    @Override
    public List<String> getLines() {
      return lines;
    }

    @Override
    public String toString() {
      return defaultToString();
    }
  }

  /**
   * This class abuses the {@link DiffMatchPatch#diff_linesToChars(String, String)} method from google diff-match-patch
   * by mapping newline characters to nul characters. For this to function correctly, it's essential to verify
   * that our input does not contain any nul characters. Should nul characters be detected, an exception is thrown to
   * prevent further processing.
   */
  private static void forbidNulChars(String line) {
    if (String.valueOf(line).contains("\u0000")) {
      throw new IllegalStateException("Illegal NUL character character found in: " + line);
    }
  }

  private static List<String> replaceChars(List<String> data, char from, char to) {
    if (data == null) {
      return data;
    }

    return data.stream()
      .map(s -> s == null ? null : s.replace(from, to))
      .collect(Collectors.toList());
  }
}
